/*
 * Runs one of several screen actions when a view is clicked, chosen by the action number given at
 * construction. The target is the screen or component the action works on. It is cast to the type
 * that action expects, so pairing a number with the wrong target fails with a ClassCastException
 * on click. Most actions open the next screen. Some first gather form values and send a request
 * through ApiClient, with a handler that takes the reply.
 */
package clicks;

import android.os.Bundle;
import android.view.View;

import java.io.File;

import api.RequestParams;
import app.callbacks.ForgotPasswordHandler;
import app.callbacks.RegisterSetAgeCallback;
import ie.obvotra.insight.Components.HeaderBanner;
import ie.obvotra.insight.activities.AddChildActivity;
import ie.obvotra.insight.activities.AnotherChildActivity;
import ie.obvotra.insight.activities.AudioPlayerActivity;
import ie.obvotra.insight.activities.ChildrenActivity;
import ie.obvotra.insight.activities.DownloadsActivity;
import ie.obvotra.insight.activities.ForgotPasswordActivity;
import ie.obvotra.insight.activities.GoalsActivity;
import ie.obvotra.insight.activities.HomeActivity;
import ie.obvotra.insight.activities.LandingActivity;
import ie.obvotra.insight.activities.LinkAccountActivity;
import ie.obvotra.insight.activities.LinkedAccountsActivity;
import ie.obvotra.insight.activities.RegisterActivity;
import ie.obvotra.insight.activities.RegisterInformationSlidesActivity;
import ie.obvotra.insight.activities.RegisterParentTeenActivity;
import ie.obvotra.insight.activities.RegisterSetAgeActivity;
import ie.obvotra.insight.activities.SubscriptionsActivity;
import network.ApiClient;

/**
 * Click handler for one kind of action on one target, as ClickHandler and ClickListener are.
 */
public final class ActivityClickListener implements View.OnClickListener {
    /**
     * Fixed at construction. Only 1 and 3 to 12 are handled; any other number, 2 included, throws
     * in onClick.
     */
    public final int action;
    public final Object target;

    public ActivityClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 1: {
                // The header's toggle button collapses an expanded banner and expands a collapsed one.
                HeaderBanner banner = (HeaderBanner) target;
                // The flag is read before the call, so each click changes the state exactly once.
                if (banner.expanded) {
                    banner.collapse();
                } else {
                    banner.expand();
                }
                return;
            }
            case 3: {
                // No more children: the sign-up goes on to the goals.
                AnotherChildActivity activity = (AnotherChildActivity) target;
                Bundle extras = new Bundle();
                extras.putBoolean("registering", true);
                activity.launchActivity(extras, GoalsActivity.class);
                return;
            }
            case 4: {
                // The heart adds the content to the toolbox, or removes it when it is there.
                AudioPlayerActivity activity = (AudioPlayerActivity) target;
                // The add or remove call uses the state from before the click. Only afterwards is
                // the flag flipped and the icon redrawn to match.
                if (activity.isFavourite()) {
                    activity.removeFromToolbox(activity.getContentId());
                } else {
                    activity.addToToolbox(activity.getContentId());
                }
                activity.setFavourite(!activity.isFavourite());
                activity.updateHeartIcon();
                return;
            }
            case 5: {
                ((ChildrenActivity) target).launchActivity(null, AddChildActivity.class);
                return;
            }
            case 6: {
                // Clear cache: every stored file is deleted.
                DownloadsActivity activity = (DownloadsActivity) target;
                // fileList names the app's private files, which live in getFilesDir, so each name
                // joined to that directory is the file to delete. The result of delete is not
                // checked.
                for (String name : activity.fileList()) {
                    new File(activity.getFilesDir(), name).delete();
                }
                // Redraws the list so that it shows what is left after the deletes.
                activity.showFileList();
                return;
            }
            case 7: {
                ForgotPasswordActivity activity = (ForgotPasswordActivity) target;
                String code = activity.binding.txtResetCode.getText().toString();
                String password = activity.binding.txtNewPassword.getText().toString();
                // The messages are collected so that both gaps show in one toast. With both fields
                // empty it reads "Please enter the reset code. Please enter a new password. ".
                String errors = "";
                errors += code.equals("") ? "Please enter the reset code. " : "";
                errors += password.equals("") ? "Please enter a new password. " : "";
                if (!errors.equals("")) {
                    activity.showToast(errors);
                    return;
                }
                RequestParams params = new RequestParams();
                // Here put is given the value first and the key second.
                params.put(activity.getEmail(), "email");
                params.put(code, "reset_code");
                params.put(password, "password");
                activity.showLoader("Resetting password");
                ApiClient.post("reset-password", params, new ForgotPasswordHandler(activity));
                return;
            }
            case 8: {
                // The trial banner opens the subscriptions with the trial offered.
                Bundle extras = new Bundle();
                // SubscriptionsActivity reads available_trial_period and shows the trial offer on
                // both product buttons.
                extras.putBoolean("available_trial_period", true);
                ((HomeActivity) target).launchActivity(extras, SubscriptionsActivity.class);
                return;
            }
            case 9: {
                ((LandingActivity) target).launchActivity(null, RegisterParentTeenActivity.class);
                return;
            }
            case 10: {
                ((LinkedAccountsActivity) target).launchActivity(null, LinkAccountActivity.class);
                return;
            }
            case 11: {
                // Skip goes past the remaining slides to the register form, as Next does.
                RegisterInformationSlidesActivity activity = (RegisterInformationSlidesActivity) target;
                Bundle extras = new Bundle();
                // The slides screen's account type is handed on to the register form as
                // account_type_id.
                extras.putInt("account_type_id", activity.getAccountTypeId());
                activity.launchActivity(extras, RegisterActivity.class);
                return;
            }
            case 12: {
                RegisterSetAgeActivity activity = (RegisterSetAgeActivity) target;
                RequestParams params = new RequestParams();
                // The age is whatever the number selector shows at the click. The request is a PUT
                // to app/account with that one field.
                params.put(activity.binding.numberSelector.getSelectedNumber(), "age");
                activity.showLoader("Saving");
                ApiClient.put("app/account", params, new RegisterSetAgeCallback(activity));
                return;
            }
            default:
                throw new IllegalArgumentException("Unknown action " + action);
        }
    }
}
