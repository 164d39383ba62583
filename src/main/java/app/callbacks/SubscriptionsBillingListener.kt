package app.callbacks

import androidx.lifecycle.lifecycleScope
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import ie.obvotra.insight.activities.SubscriptionsActivity
import kotlinx.coroutines.launch

class SubscriptionsBillingListener(private val activity: SubscriptionsActivity) : BillingClientStateListener {
	override fun onBillingServiceDisconnected() {
		activity.showToast("The billing service has disconnected")
	}

	override fun onBillingSetupFinished(billingResult: BillingResult) {
		// Products are looked up only when the response code is 0 (OK); any other value loads nothing.
		if (billingResult.responseCode == 0) {
			activity.lifecycleScope.launch {
				// Both lookups run one after the other in one coroutine.
				SubscriptionsActivity.loadSkus(activity, "ipi_sub_m_03")
				SubscriptionsActivity.loadSkus(activity, "ipi_sub_a_01")
			}
		}
	}
}
