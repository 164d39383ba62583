package app.callbacks;

import android.view.View;

import ie.obvotra.insight.activities.SubscriptionsActivity;

public final class SubscriptionClickListener implements View.OnClickListener {

  public final int index;
  public final SubscriptionsActivity activity;

  public SubscriptionClickListener(SubscriptionsActivity activity, int index) {
    this.index = index;
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    // Index 0 closes the screen. Every other index starts the purchase flow for the same product
    // id.
    switch (index) {
      case 0:
        activity.getOnBackPressedDispatcher().onBackPressed();
        break;

      default:
        activity.launchPurchaseFlow("ipi_sub_a_01");
        break;
    }
  }
}
