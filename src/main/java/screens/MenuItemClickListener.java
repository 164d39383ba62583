package screens;

import android.app.AlertDialog;
import android.preference.PreferenceManager;
import android.view.View;

import network.ApiClient;
import network.ResponseHandler;

import ie.obvotra.insight.R;
import ie.obvotra.insight.activities.LandingActivity;
import ie.obvotra.insight.activities.MenuActivity;
import ie.obvotra.insight.activities.TestingActivity;
import ie.obvotra.insight.activities.UpdatePasswordActivity;

import okhttp3.Headers;

import org.json.JSONArray;
import org.json.JSONObject;

import utils.ApiConfig;

/**
 * Menu buttons: 0 opens the password update, 1 the testing screen, 2 asks to confirm deleting the
 * account.
 */
public final class MenuItemClickListener implements View.OnClickListener {
    public final MenuActivity activity;
    public final int kind;

    public MenuItemClickListener(MenuActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                activity.launchActivity(null, UpdatePasswordActivity.class);
                return;
            case 1:
                activity.launchActivity(null, TestingActivity.class);
                return;
            default:
                new AlertDialog.Builder(activity, R.style.AlertDialogTheme).setTitle("Delete Account")
                        .setMessage("Are you sure you want to delete your account?")
                        .setPositiveButton(R.string.yes, (dialog, which) -> deleteAccount())
                        .setNegativeButton(R.string.no, null).show();
        }
    }

    /**
     * Deletes the account on the server, then clears the session and the saved details as the
     * logout does, and returns to the start screen.
     */
    private void deleteAccount() {
        activity.showLoader("Loading");
        ApiClient.delete("app/account", null, new ResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Headers headers, String responseString, JSONObject dataObject, JSONArray dataArray) {
                activity.hideLoader();
                ApiConfig.token = null;
                ApiConfig.email = null;
                ApiConfig.accountTypeId = 0;
                ApiConfig.subscribed = false;
                PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).edit().clear().apply();
                activity.launchActivityNewTask(LandingActivity.class, null, true);
            }

            @Override
            public void onError(int statusCode, String message) {
                activity.hideLoader();
                activity.showToast(message);
            }
        });
    }
}
