/*
 * Dispatches clicks for many different screens through one class. The int kind chosen at
 * construction selects a branch, and target is cast to the type that branch expects. Each branch
 * performs one action on its target: highlighting a body part, expanding or collapsing a button,
 * forwarding a pause, restarting a download, opening screens or dialogs, or posting reset and
 * registration requests through ApiClient. A target of the wrong type for its kind fails with
 * ClassCastException when clicked, not at construction.
 */
package app.listeners;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.activity.ComponentActivity;

import network.ApiClient;
import app.callbacks.LinkedAccountDialogListener;
import app.callbacks.RegisterCallback;
import app.callbacks.ResetCodeCallback;
import bindings.DownloadBackgroundFilesBinding;
import bindings.LoginBinding;
import bindings.RegisterBinding;
import app.interfaces.AudioControlsListener;
import app.interfaces.BodyPartListener;
import api.RequestParams;

import ie.obvotra.insight.Components.BodySelector;
import ie.obvotra.insight.Components.ExpandButton;
import ie.obvotra.insight.Components.PlaybackControls;
import ie.obvotra.insight.R;
import ie.obvotra.insight.activities.BreathingActivity;
import ie.obvotra.insight.activities.DownloadBackgroundFilesActivity;
import ie.obvotra.insight.activities.FeedbackActivity;
import ie.obvotra.insight.activities.HomeActivity;
import ie.obvotra.insight.activities.LinkedAccountActivity;
import ie.obvotra.insight.activities.LoginActivity;
import ie.obvotra.insight.activities.RegisterActivity;
import ie.obvotra.insight.activities.RegisterParentTeenActivity;
import ie.obvotra.insight.activities.SubscribeActivity;
import ie.obvotra.insight.activities.SubscriptionsActivity;
import ie.obvotra.insight.activities.TestingActivity;
import ie.obvotra.insight.activities.VideoPlayerActivity;

public final class ScreenActionClickListener implements View.OnClickListener {
    public final int kind;
    /**
     * Typed as KeyEvent.Callback, which both View and Activity implement, so one field can hold
     * any of the views and activities cast below.
     */
    public final KeyEvent.Callback target;

    public ScreenActionClickListener(KeyEvent.Callback target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch(kind) {
            // Behaves like the arms branch of the body selector click: it shows the arms highlight
            // and reports part 4 if a listener is set.
            case 0:
                BodySelector bodySelector = (BodySelector) target;
                bodySelector.highlightView.setImageResource(R.drawable.body_arms);
                bodySelector.highlightView.setVisibility(View.VISIBLE);
                BodyPartListener bodyPartListener = bodySelector.bodyPartListener;
                if (bodyPartListener != null) {
                    bodyPartListener.onBodyPartSelected(4);
                    return;
                }
                return;
            case 1:
                ExpandButton expandButton = (ExpandButton) target;
                // A selected button collapses only when startExpanded is true; otherwise a click
                // on a selected button does nothing. An unselected button always expands.
                if (expandButton.selected) {
                    if (expandButton.startExpanded) {
                        expandButton.collapse();
                        return;
                    }
                    return;
                }
                expandButton.expand();
                return;
            case 2:
                // The pause is only forwarded, and with no listener the click is ignored.
                AudioControlsListener audioControlsListener = ((PlaybackControls) target).listener;
                if (audioControlsListener != null) {
                    audioControlsListener.onPauseClicked();
                }
                break;
            case 3:
                BreathingActivity breathingActivity = (BreathingActivity) target;
                breathingActivity.toggleSession();
                return;
            case 4:
                DownloadBackgroundFilesActivity downloadBackgroundFilesActivity = (DownloadBackgroundFilesActivity) target;
                DownloadBackgroundFilesBinding downloadBinding = downloadBackgroundFilesActivity.binding;
                // The retry view is hidden before the download restarts.
                downloadBinding.btnRetry.setVisibility(View.GONE);
                downloadBackgroundFilesActivity.startDownload();
                return;
            case 5:
                FeedbackActivity feedbackActivity = (FeedbackActivity) target;
                // Launches HomeActivity through the activity's launchActivityNewTask helper.
                feedbackActivity.launchActivityNewTask(HomeActivity.class, null, Boolean.TRUE);
                return;
            case 6:
                HomeActivity homeActivity = (HomeActivity) target;
                homeActivity.openSubscribe();
                return;
            case 7:
                LinkedAccountActivity linkedAccountActivity = (LinkedAccountActivity) target;
                // Nothing is unlinked here; this only shows a confirmation dialog. Yes hands the
                // work to LinkedAccountDialogListener, and No, with a null listener, simply
                // dismisses the dialog.
                new AlertDialog.Builder(linkedAccountActivity, R.style.AlertDialogTheme).setTitle("Unlink Account").setMessage("Are you sure you want to unlink the account?").setPositiveButton(R.string.yes, new LinkedAccountDialogListener(linkedAccountActivity)).setNegativeButton(R.string.no, null).show();
                return;
            case 8:
                LoginActivity loginActivity = (LoginActivity) target;
                LoginBinding loginBinding = loginActivity.binding;
                String resetEmail = loginBinding.txtEmail.getText().toString();
                // An empty field is rejected with a toast before any request is made;
                // whitespace-only text is not empty and is still sent.
                if (!resetEmail.equals("")) {
                    loginActivity.showLoaderBackground();
                    RequestParams requestParams = new RequestParams();
                    // Arguments go value first and key second, the same order used by every put
                    // call in this class.
                    requestParams.put(resetEmail, "email");
                    // The loader is shown before the post so it is visible for the whole request,
                    // and ResetCodeCallback receives both the activity and the email.
                    ApiClient.post("request-reset-code", requestParams, new ResetCodeCallback(loginActivity, resetEmail));
                    return;
                }
                loginActivity.showToast("Please enter your email address");
                return;
            case 9:
                RegisterActivity registerActivity = (RegisterActivity) target;
                RegisterBinding registerBinding = registerActivity.binding;
                String firstName = registerBinding.txtFirstName.getText().toString();
                String lastName = registerBinding.txtLastName.getText().toString();
                String email = registerBinding.txtEmail.getText().toString();
                String password = registerBinding.txtPassword.getText().toString();
                boolean isChecked = registerBinding.allowEmails.isChecked();
                try {
                    // Invalid input is signalled by a thrown exception. Any exception in this
                    // block, including from building the parameters or posting, ends in the catch
                    // below, which shows the message as a toast, so no request goes out.
                    RegisterActivity.validateFormInputs(firstName, lastName, email, password);
                    RequestParams registerParams = new RequestParams();
                    registerParams.put(firstName, "first_name");
                    registerParams.put(lastName, "last_name");
                    registerParams.put(email, "email");
                    registerParams.put(password, "password");
                    registerParams.put(registerActivity.getAccountTypeId(), "type_id");
                    // The checkbox state is sent as 1 or 0 rather than as a boolean.
                    registerParams.put(isChecked ? 1 : 0, "allow_emails");
                    registerActivity.showLoaderBackground();
                    ApiClient.post("register", registerParams, new RegisterCallback(registerActivity));
                    return;
                } catch (Exception e) {
                    registerActivity.showToast(e.getMessage());
                    return;
                }
            case 10:
                RegisterParentTeenActivity registerParentTeenActivity = (RegisterParentTeenActivity) target;
                // Sets account type 2 first and then reveals the next button.
                registerParentTeenActivity.setAccountTypeId(2);
                registerParentTeenActivity.showNextButton();
                return;
            case 11:
                ComponentActivity subscribeActivity = (SubscribeActivity) target;
                // Goes through the back-pressed dispatcher, so any registered callbacks run just
                // as they would for a system back press.
                subscribeActivity.getOnBackPressedDispatcher().onBackPressed();
                return;
            case 12:
                SubscriptionsActivity subscriptionsActivity = (SubscriptionsActivity) target;
                String privacyPolicyUrl = subscriptionsActivity.getString(R.string.url_privacy_policy);
                // Opens the privacy policy URL from string resources in whichever app handles
                // ACTION_VIEW; if no app can handle it, startActivity throws
                // ActivityNotFoundException.
                subscriptionsActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(privacyPolicyUrl)));
                return;
            case 13:
                TestingActivity testingActivity = (TestingActivity) target;
                Bundle bundle = new Bundle();
                // Launches FeedbackActivity with a fixed content_id of 10.
                bundle.putInt("content_id", 10);
                testingActivity.launchActivity(bundle, FeedbackActivity.class);
                return;
            // Every kind above 13, not just 14, lands here and needs a VideoPlayerActivity target.
            default:
                ((VideoPlayerActivity) target).btnCloseOnClick(view);
                return;
        }
    }
}
