/*
 * Maps one integer kind to one click action: onClick branches on kind and casts target to the
 * component or activity that branch needs. Form branches read text from the target's binding and
 * join an error message for empty or mismatched fields. With errors they show it as a toast;
 * otherwise they fill RequestParams, show a loader and pass the request to ApiClient with a
 * callback built on the same activity. Other branches toggle password masking, notify an optional
 * listener, set a field or start another activity.
 */
package app.clicks

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText

import network.ApiClient

import api.RequestParams


import app.callbacks.AccountSaveHandler
import app.callbacks.GoalsSaveHandler
import app.callbacks.LinkAccountCallback
import callbacks.LoginCallback
import app.callbacks.UpdatePasswordCallback

import app.interfaces.AudioControlsListener
import app.interfaces.BodyPartListener

import ie.obvotra.insight.Components.BodySelector
import ie.obvotra.insight.Components.CustomEditText
import app.listeners.GoalCheckbox
import ie.obvotra.insight.Components.PlaybackControls
import ie.obvotra.insight.Components.VisibilityToggle
import ie.obvotra.insight.R
import ie.obvotra.insight.activities.AccountActivity
import ie.obvotra.insight.activities.AddChildActivity
import ie.obvotra.insight.activities.AnotherChildActivity
import ie.obvotra.insight.activities.BreathingActivity
import ie.obvotra.insight.activities.ContentActivity
import ie.obvotra.insight.activities.CopingCardsActivity
import ie.obvotra.insight.activities.GoalsActivity
import ie.obvotra.insight.activities.HomeActivity
import ie.obvotra.insight.activities.LinkAccountActivity
import ie.obvotra.insight.activities.LoginActivity
import ie.obvotra.insight.activities.MenuActivity
import ie.obvotra.insight.activities.RegisterParentTeenActivity
import ie.obvotra.insight.activities.SubscribeActivity
import ie.obvotra.insight.activities.SubscriptionsActivity
import ie.obvotra.insight.activities.TestingActivity
import ie.obvotra.insight.activities.UpdatePasswordActivity

import org.json.JSONArray

/**
 * Click listener whose action is chosen by [kind]; [target] is the view or activity it acts on.
 */
class ClickListener(val kind: Int, val target: Any): View.OnClickListener {
    /**
     * The view argument v is never read. The result depends only on kind and target, so the same
     * instance behaves the same on every click.
     */
    override fun onClick(v: View?) {
        // Any kind without its own branch, including values below 3, falls to the else branch,
        // which needs an UpdatePasswordActivity target.
        when(kind) {
            3 -> {
                // The cast sits outside any try, so a target of another type throws
                // ClassCastException out of onClick.
                var bodySelector:BodySelector = target as BodySelector
                bodySelector.highlightView.setImageResource(R.drawable.body_stomach)
                bodySelector.highlightView.visibility = View.VISIBLE
                var listener:BodyPartListener? = bodySelector.bodyPartListener
                listener?.let {
                    // The value 3 is always reported here, whatever view was tapped. With no
                    // listener set, only the highlight changes.
                    listener.onBodyPartSelected(3)
                }
            }
            4 -> {
                var customEditText:CustomEditText = target as CustomEditText
                with(customEditText.binding) {
                    var visibilityToggle:VisibilityToggle = this.visibilityToggle
                    var editText:EditText = this.editText
                    // A checked toggle swaps in HideReturnsTransformationMethod, which shows the
                    // text as typed. An unchecked toggle restores PasswordTransformationMethod,
                    // which masks each character.
                    if (visibilityToggle.checked) {
                        editText.transformationMethod = HideReturnsTransformationMethod.getInstance()
                    } else {
                        editText.transformationMethod = PasswordTransformationMethod.getInstance()
                    }
                }
            }
            5 -> {
                var playbackControls:PlaybackControls = target as PlaybackControls
                var listener:AudioControlsListener? = playbackControls.listener
                // With a null listener the click does nothing.
                listener?.let {
                    listener.onPlayClicked()
                }
            }
            6 -> {
                var accountActivity = target as AccountActivity
                with(accountActivity.binding) {
                    var firstName:String = txtFirstName.getText().toString()
                    var lastName:String = txtLastName.getText().toString()
                    // The checkbox state is sent as 1 or 0, not as a boolean.
                    var allowEmails:Int = if (this.allowEmails.isChecked) 1 else 0
                    try {
                        var errors = ""
                        // Both names must be non-empty; one empty field is enough to trigger the
                        // message. Whitespace-only names pass, because the check compares against
                        // the empty string.
                        errors += if (firstName == "" || lastName == "") "Please enter your full name. " else ""
                        // Throwing sends validation failures down the same path as any other
                        // exception in the try, so each one ends as a toast with error.message.
                        if (errors != "") throw Exception(errors)
                        var requestParams = RequestParams()
                        requestParams.put(firstName,"first_name")
                        requestParams.put(lastName,"last_name")
                        requestParams.put(allowEmails, "allow_emails")
                        accountActivity.showLoader("Saving")
                        ApiClient.put("app/account", requestParams, AccountSaveHandler(accountActivity))
                    } catch (error:Exception) {
                        accountActivity.showToast(error.message)
                    }
                }
            }
            7 -> {
                var anotherChild = target as AnotherChildActivity
                // Sets the "registering" flag to true in the extras for AddChildActivity.
                anotherChild.launchActivityNewTask(AddChildActivity::class.java, Bundle().apply {putBoolean("registering", true)}, true)
            }
            8 -> {
                (target as BreathingActivity).toggleSession()
            }
            9 -> {
                (target as CopingCardsActivity).run {
                    // The back press goes through the AndroidX dispatcher, so registered callbacks
                    // run before the activity's default back handling.
                    onBackPressedDispatcher.onBackPressed()
                }
            }
            10 -> {
                var goalsActivity = target as GoalsActivity
                try {
                    // JSON
                    var selectedGoals = JSONArray()
                    with(goalsActivity.binding) {
                        var container = llGoals

                        // Check goals
                        for (i in 0 until container.childCount) {
                            // Only GoalCheckbox children count; any other view in the container is
                            // skipped.
                            if (container.getChildAt(i) is GoalCheckbox) {
                                var goalCheck: GoalCheckbox = container.getChildAt(i) as GoalCheckbox
                                if (goalCheck.checked) {
                                    // Each checked box's goalId is sent; with
                                    // none checked an empty goal_ids array is still sent.
                                    selectedGoals.put(goalCheck.goalId)
                                }
                            }
                        }
                    }

                    // Post data
                    var requestParams: RequestParams = RequestParams()
                    // The whole JSONArray goes under goal_ids. With goals 4 and 9 checked it holds
                    // [4,9] in container order.
                    requestParams.put(selectedGoals, "goal_ids")
                    goalsActivity.showLoader("Saving")
                    ApiClient.put("app/goals", requestParams, GoalsSaveHandler(goalsActivity))

                } catch (error:Exception) {
                    // No fields are validated in this branch, so the toast appears only if
                    // building or sending the request throws.
                    goalsActivity.showToast(error.message)
                }
            }
            11 -> {
                (target as HomeActivity).launchActivityNewTask(MenuActivity::class.java, null,true)
            }
            12 -> {
                var activity:LinkAccountActivity = target as LinkAccountActivity
                with(activity.binding){
                    var email = txtEmail.getText().toString()
                    var linkCode = txtLinkCode.getText().toString()
                    try {
                        var errors:String = ""
                        errors += if (email == "") "Please enter a valid email address. " else ""
                        errors += if (linkCode == "") "Please enter a valid link code. " else ""
                        // The checks run one after another, so messages concatenate. With both
                        // fields empty the toast reads "Please enter a valid email address. Please
                        // enter a valid link code. ".
                        if (errors != "") throw Exception(errors)
                        var requestParams: RequestParams = RequestParams()
                        requestParams.put(email, "email")
                        requestParams.put(linkCode, "link_code")
                        // This branch uses showLoaderBackground rather than showLoader("Saving")
                        // before the POST.
                        activity.showLoaderBackground()
                        ApiClient.post("app/linked-accounts", requestParams, LinkAccountCallback(activity))
                    } catch (error:Exception) {
                        activity.showToast(error.message)
                    }
                }
            }
            13 -> {
                var loginActivity:LoginActivity = target as LoginActivity
                with(loginActivity.binding){
                    var email:String = txtEmail.getText().toString()
                    var password:String = txtPassword.getText().toString()
                    try {
                        var errors:String = ""
                        errors += if (email == "") "Please enter a valid email address. " else ""
                        errors += if (password == "") "Please enter your password. " else ""
                        if (errors != "") throw Exception(errors)
                        var requestParams: RequestParams = RequestParams()
                        requestParams.put(email, "email")
                        requestParams.put(password, "password")
                        loginActivity.showLoaderBackground()
                        // LoginCallback receives the entered email and password as well as the
                        // activity.
                        ApiClient.post("login", requestParams, LoginCallback(loginActivity, email, password))
                    } catch (error:Exception) {
                        loginActivity.showToast(error.message)
                    }
                }
            }
            14 -> {
                var parentTeenActivity:RegisterParentTeenActivity = target as RegisterParentTeenActivity
                // Only this field and the next button change; no request is sent and nothing is
                // launched.
                parentTeenActivity.accountTypeId = 1
                parentTeenActivity.showNextButton()
            }
            15 -> {
                var subscribe:SubscribeActivity = target as SubscribeActivity
                subscribe.launchActivity(Bundle().apply {
                    // The SubscribeActivity's trialActive flag is passed on under
                    // "available_trial_period" to SubscriptionsActivity.
                    putBoolean("available_trial_period", subscribe.trialActive)
                }, SubscriptionsActivity::class.java)
            }
            16 -> {
                var subscriptionsActivity:SubscriptionsActivity = target as SubscriptionsActivity
                // target can call getString directly because the cast above smart-casts the stable
                // val target. The terms link comes from a string resource and opens through an
                // ACTION_VIEW intent.
                subscriptionsActivity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(target.getString(R.string.url_terms_and_conditions))))
            }
            17 -> {
                (target as TestingActivity).launchActivity(null, ContentActivity::class.java)
            }
            else -> {
                val activity = target as UpdatePasswordActivity
                with(activity.binding) {
                    val password = passwordInput.getText().toString()
                    val confPassword = confirmPasswordInput.getText().toString()
                    try {
                        var errors:String = ""
                        errors += if (password == "") "Please enter a valid password. " else ""
                        // A mismatch is reported only when the two fields differ. Two empty fields
                        // give only the first message, while password "abc" with confirmation
                        // "abd" gives only "Please re-enter your password. ".
                        errors += if (password != confPassword) "Please re-enter your password. " else ""
                        if (errors != "") throw Exception(errors)
                        var requestParams: RequestParams = RequestParams()
                        // Only the new password is sent; the confirmation value stays on the
                        // device.
                        requestParams.put(password, "password")
                        activity.showLoader("Saving")
                        // This PUT uses the same app/account path as kind 6, but hands the
                        // response to UpdatePasswordCallback instead of AccountSaveHandler.
                        ApiClient.put("app/account", requestParams, UpdatePasswordCallback(activity))
                    } catch (error:Exception) {
                        activity.showToast(error.message)
                    }
                }
            }
        }
    }
}
