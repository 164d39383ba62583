/*
 * Registration form screen. onCreate finds seven required views, builds RegisterBinding from them
 * and attaches a ScreenActionClickListener, holding this activity, to the register button. onStart
 * reads the account type from the launching intent. validateFormInputs is a static check that the
 * four text fields are not empty, and it reports failure by throwing.
 */
package ie.obvotra.insight.activities

import android.os.Bundle
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import app.callbacks.BottomBarActivity
import bindings.RegisterBinding
import ie.obvotra.insight.Components.CustomEditText
import ie.obvotra.insight.Components.PopupForm
import ie.obvotra.insight.R
import app.listeners.ScreenActionClickListener
import network.ApiClient

class RegisterActivity : BottomBarActivity() {
    companion object {
        /**
         * RegisterInformationSlidesActivity also reads this as the starting value of its
         * accountTypeId.
         */
        const val DEFAULT_ACCOUNT_TYPE = 0

        @JvmStatic
        fun validateFormInputs(firstName: String, lastName: String, email: String, password: String){
            // Messages are appended instead of returning at the first problem, so one exception
            // carries every problem. With an empty email and an empty password the message is
            // "Please enter a valid email address. Please enter your password. " with a trailing
            // space.
            var errorMessage = ""
            // One message covers both name fields, so it appears once even when both are empty.
            // Only the empty string fails here, and a value made of spaces passes every check.
            if (firstName == "" || lastName == "") {
                errorMessage += "Please enter your full name. "
            }
            if (email == "") {
                errorMessage += "Please enter a valid email address. "
            }
            if (password == "") {
                errorMessage += "Please enter your password. "
            }
            // When all four checks pass the method returns normally, so callers must catch
            // Exception to get the message.
            if (errorMessage != "") {
                throw Exception(errorMessage)
            }
        }
    }

    lateinit var binding: RegisterBinding

    /**
     * Holds 0 until onStart overwrites it with the "account_type_id" extra.
     */
    var accountTypeId: Int = DEFAULT_ACCOUNT_TYPE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //** Setup structure **//
        val view = inflateContent(R.layout.activity_register)

        // Each lookup first sets missingId to its own id, so the thrown message names the first
        // absent view in the order allowEmails, popupForm, registerBtn, txtEmail, txtFirstName,
        // txtLastName, txtPassword.
        var missingId = R.id.allowEmails
        val allowEmails = ApiClient.findChildViewById(view, R.id.allowEmails) as CheckBox?
        if (allowEmails != null) {
            missingId = R.id.popupForm
            val popupForm = ApiClient.findChildViewById(view, R.id.popupForm) as PopupForm?
            if (popupForm != null) {
                missingId = R.id.registerBtn
                val registerBtn = ApiClient.findChildViewById(view, R.id.registerBtn) as Button?
                if (registerBtn != null) {
                    missingId = R.id.txtEmail
                    val txtEmail = ApiClient.findChildViewById(view, R.id.txtEmail) as CustomEditText?
                    if (txtEmail != null) {
                        missingId = R.id.txtFirstName
                        val txtFirstName = ApiClient.findChildViewById(view, R.id.txtFirstName) as CustomEditText?
                        if (txtFirstName != null) {
                            missingId = R.id.txtLastName
                            val txtLastName = ApiClient.findChildViewById(view, R.id.txtLastName) as CustomEditText?
                            if (txtLastName != null) {
                                missingId = R.id.txtPassword
                                val txtPassword = ApiClient.findChildViewById(view, R.id.txtPassword) as CustomEditText?
                                if (txtPassword != null) {
                                    // The root is cast to LinearLayout, so a root of any other
                                    // type throws ClassCastException here, before the binding is
                                    // built.
                                    view as LinearLayout
                                    this.binding = RegisterBinding(
                                        allowEmails,
                                        popupForm,
                                        registerBtn,
                                        txtEmail,
                                        txtFirstName,
                                        txtLastName,
                                        txtPassword
                                    )

                                    //** Add button listeners **//
                                    registerBtn.setOnClickListener(ScreenActionClickListener(this, 9))

                                    this.hideOverlay()
                                    return
                                }
                            }
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onStart() {
        super.onStart()

        //** Get account type id from intent **//
        val extras = this.intent.extras
        val accountTypeIdObj = if (extras != null && extras.containsKey("account_type_id")) extras.get("account_type_id") else null
        this.accountTypeId = accountTypeIdObj as Int
    }
}
