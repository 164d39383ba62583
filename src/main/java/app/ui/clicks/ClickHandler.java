package app.ui.clicks;

import android.os.Bundle;
import android.view.View;

import network.ApiClient;

import app.callbacks.AddChildHandler;
import app.callbacks.CountingToolboxCallback;
import app.callbacks.FilteredToolboxCallback;

import app.articles.ArticleHost;

import bindings.AddChildBinding;

import api.RequestParams;

import ie.obvotra.insight.activities.AccountCreatedActivity;
import ie.obvotra.insight.activities.AddChildActivity;
import ie.obvotra.insight.activities.AudioPlayerActivity;
import ie.obvotra.insight.activities.ChildDetailsActivity;
import ie.obvotra.insight.activities.DiaryEntriesActivity;
import ie.obvotra.insight.activities.DownloadsActivity;
import ie.obvotra.insight.activities.ExerciseTopicActivity;
import ie.obvotra.insight.activities.FeedbackActivity;
import ie.obvotra.insight.activities.HomeActivity;
import ie.obvotra.insight.activities.LandingActivity;
import ie.obvotra.insight.activities.LoginActivity;
import ie.obvotra.insight.activities.RegisterActivity;
import ie.obvotra.insight.activities.RegisterInformationSlidesActivity;
import ie.obvotra.insight.activities.RegisterParentTeenActivity;
import ie.obvotra.insight.activities.SubscribeActivity;
import ie.obvotra.insight.activities.SubscriptionsActivity;
import ie.obvotra.insight.activities.TestingActivity;
import ie.obvotra.insight.activities.ToolboxActivity;
import ie.obvotra.insight.activities.VideoPlayerActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Shared click listener; the action index selects which screen's handler runs on the target.
 */
public final class ClickHandler implements View.OnClickListener {

    /**
     * Selects the branch in onClick; values outside 1 to 12 fall to the default branch, which
     * treats target as a VideoPlayerActivity.
     */
    public final int action;
    /**
     * Receiver of the click; its runtime class must match the type that action's branch casts to,
     * or onClick throws ClassCastException, since nothing here checks it.
     */
    public final Object target;

    /**
     * Stores both values unchecked; a mismatched action and target pair is only caught when the
     * view is clicked.
     */
    public ClickHandler(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    /**
     * The clicked view is only passed on in the default branch; every numbered branch ignores it
     * and works solely through target.
     */
    @Override
    public final void onClick(View view) {
        switch (action) {
            case 1: {
                // Binding is read twice and null-checked before each use; an unset binding raises
                // the uninitialized-property exception instead of a NullPointerException.
                AddChildActivity target = (AddChildActivity) this.target;
                AddChildBinding binding = target.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }

                // The name is kept exactly as typed, so a name made only of spaces is not equal to
                // the empty string and passes validation.
                String name = binding.txtFirstName.getText().toString();
                binding = target.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }

                // Age comes straight from the number selector and is never validated here.
                int age = binding.numberSelector.getSelectedNumber();

                // Validation failures and any exception from building or sending the request end
                // up in showToast with the exception's message.
                try {
                    // The message is built up from an empty string, and only a non-empty result is
                    // thrown; for example an empty name gives "Please enter a full name. ", which
                    // becomes the exception message shown in the toast.
                    String error = "";
                    if (Intrinsics.areEqual(name, error)) {
                        error = "Please enter a full name. ";
                    }

                    if (!Intrinsics.areEqual(error, "")) {
                        throw new Exception(error);
                    }

                    // Each put gives the value first and the field name second, so the body
                    // carries first_name and age.
                    RequestParams requestParams = new RequestParams();
                    requestParams.put(name, "first_name");
                    requestParams.put(age, "age");
                    // The loader is shown before the post starts; the response, and so what
                    // happens to the loader, is left to AddChildHandler, which keeps the activity.
                    target.showLoader("Saving");
                    ApiClient.post("app/children", requestParams, new AddChildHandler(target));
                    return;
                } catch (Exception e) {
                    target.showToast(e.getMessage());
                    return;
                }
            }
            case 2: {
                AudioPlayerActivity target = (AudioPlayerActivity) this.target;
                // Back navigation goes through the activity's back dispatcher, so registered back
                // callbacks still run.
                target.getOnBackPressedDispatcher().onBackPressed();
                return;
            }
            case 3: {
                ChildDetailsActivity target = (ChildDetailsActivity) this.target;
                // The child's id travels in the bundle under child_id so the diary screen knows
                // which child to list.
                Bundle bundle = new Bundle();
                bundle.putInt("child_id", target.getChildId());
                target.launchActivity(bundle, DiaryEntriesActivity.class);
                return;
            }
            case 4: {
                DownloadsActivity target = (DownloadsActivity) this.target;
                // Callbacks are nested from the outside in: the request result reaches
                // FilteredToolboxCallback first, which is built around a CountingToolboxCallback
                // over an ArticleHost for the same activity.
                target.showLoader("Checking for new files");
                ArticleHost articleHost = new ArticleHost(target);
                CountingToolboxCallback countingCallback = new CountingToolboxCallback(articleHost);
                // The GET sends no request parameters.
                ApiClient.get("app/background-files", null, new FilteredToolboxCallback(target, countingCallback));
                return;
            }
            case 5: {
                ExerciseTopicActivity target = (ExerciseTopicActivity) this.target;
                // The two FALSE flags and the 2 are passed through unchanged to
                // startActivityWithTransition, and no bundle is sent.
                target.startActivityWithTransition(SubscribeActivity.class, null, Boolean.FALSE, Boolean.FALSE, 2);
                return;
            }
            case 6: {
                FeedbackActivity target = (FeedbackActivity) this.target;
                target.finish();
                return;
            }
            case 7: {
                HomeActivity target = (HomeActivity) this.target;
                // Unlike the plain launchActivity calls in other branches, this one goes through
                // the new-task launcher with its flag set to true.
                target.launchActivityNewTask(ToolboxActivity.class, null, true);
                return;
            }
            case 8: {
                LandingActivity target = (LandingActivity) this.target;
                target.launchActivity(null, LoginActivity.class);
                return;
            }
            case 9: {
                RegisterInformationSlidesActivity target = (RegisterInformationSlidesActivity) this.target;
                Bundle bundle = new Bundle();
                // The account type id is passed on under account_type_id; cases 9 and 10 differ
                // only in their source screen and which registration screen opens next.
                bundle.putInt("account_type_id", target.getAccountTypeId());
                target.launchActivity(bundle, RegisterActivity.class);
                return;
            }
            case 10: {
                RegisterParentTeenActivity target = (RegisterParentTeenActivity) this.target;
                Bundle bundle = new Bundle();
                bundle.putInt("account_type_id", target.getAccountTypeId());
                target.launchActivity(bundle, RegisterInformationSlidesActivity.class);
                return;
            }
            case 11: {
                SubscriptionsActivity target = (SubscriptionsActivity) this.target;
                // The subscription identifier is a fixed literal, so every click on this button
                // starts the same purchase flow.
                target.launchPurchaseFlow("ipi_sub_m_03");
                return;
            }
            case 12: {
                TestingActivity target = (TestingActivity) this.target;
                target.launchActivity(null, AccountCreatedActivity.class);
                return;
            }
            default: {
                ((VideoPlayerActivity) target).btnToolboxOnClick(view);
                return;
            }
        }
    }
}
