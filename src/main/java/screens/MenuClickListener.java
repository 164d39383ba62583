package screens;

import android.app.AlertDialog;
import android.view.View;

import ie.obvotra.insight.R;
import ie.obvotra.insight.activities.AccountActivity;
import ie.obvotra.insight.activities.GoalsActivity;
import ie.obvotra.insight.activities.MenuActivity;

/**
 * Menu buttons: 0 opens the account, 1 the goals, 2 asks to confirm the logout.
 */
public final class MenuClickListener implements View.OnClickListener {
    public final MenuActivity activity;
    public final int kind;

    public MenuClickListener(MenuActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                activity.launchActivity(null, AccountActivity.class);
                return;
            case 1:
                activity.launchActivity(null, GoalsActivity.class);
                return;
            default:
                // Only the positive button logs out; the negative one just dismisses the dialog.
                new AlertDialog.Builder(activity, R.style.AlertDialogTheme).setTitle("Logout")
                        .setMessage("Are you sure you want to logout?")
                        .setPositiveButton(R.string.yes, (dialog, which) -> activity.logout())
                        .setNegativeButton(R.string.no, null).show();
        }
    }
}
