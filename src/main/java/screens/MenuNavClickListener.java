package screens;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import ie.obvotra.insight.R;
import ie.obvotra.insight.activities.LinkedAccountsActivity;
import ie.obvotra.insight.activities.MenuActivity;

/**
 * Menu buttons: 0 opens the linked accounts, 1 the privacy policy in the browser.
 */
public final class MenuNavClickListener implements View.OnClickListener {
    public final MenuActivity activity;
    public final int kind;

    public MenuNavClickListener(MenuActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 0) {
            activity.launchActivity(null, LinkedAccountsActivity.class);
        } else {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(activity.getString(R.string.url_privacy_policy))));
        }
    }
}
