package screens;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import ie.obvotra.insight.R;
import ie.obvotra.insight.activities.ChildrenActivity;
import ie.obvotra.insight.activities.MenuActivity;

/**
 * Menu buttons: 0 opens the children, 1 the terms and conditions in the browser.
 */
public final class MenuActionClickListener implements View.OnClickListener {
    public final MenuActivity activity;
    public final int kind;

    public MenuActionClickListener(MenuActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 0) {
            activity.launchActivity(null, ChildrenActivity.class);
        } else {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(activity.getString(R.string.url_terms_and_conditions))));
        }
    }
}
