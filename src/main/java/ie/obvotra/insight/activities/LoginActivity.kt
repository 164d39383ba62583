/*
 * Sets up the login screen. onCreate finds five required views in a fixed order and stores them in
 * a LoginBinding. It then attaches a ClickListener to the login button and a
 * ScreenActionClickListener to the forgot-password button, and hides the loader overlay. The
 * binding is built from the child views only, without the root layout. Any missing view makes
 * onCreate throw, naming the first view not found.
 */
package ie.obvotra.insight.activities

import app.listeners.ScreenActionClickListener
import android.os.Bundle
import android.widget.Button
import network.ApiClient
import bindings.LoginBinding
import app.clicks.ClickListener
import ie.obvotra.insight.Components.CustomEditText
import ie.obvotra.insight.Components.PopupForm
import ie.obvotra.insight.R
import app.callbacks.BottomBarActivity

class LoginActivity: BottomBarActivity()
{
    companion object
    {
        // constants
        const val DEFAULT_ID = 0
    }


    // region Fields
    lateinit var binding: LoginBinding
    // endregion


    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        // Inflate layout
        val view = inflateContent(R.layout.activity_login)

        // Create bindings, remembering which required view is looked up
        var missingId = R.id.forgotPasswordBtn
        val forgotPasswordBtn = ApiClient.findChildViewById(view, R.id.forgotPasswordBtn) as Button?
        if (forgotPasswordBtn != null)
        {
            missingId = R.id.loginBtn
            val loginBtn = ApiClient.findChildViewById(view, R.id.loginBtn) as Button?
            if (loginBtn != null)
            {
                missingId = R.id.popupForm
                val popupForm = ApiClient.findChildViewById(view, R.id.popupForm) as PopupForm?
                if (popupForm != null)
                {
                    // Each lookup records its own ID first, so the exception names only the first
                    // missing view. For example, if popupForm is absent, txtEmail and txtPassword
                    // are never looked up.
                    missingId = R.id.txtEmail
                    val txtEmail = ApiClient.findChildViewById(view, R.id.txtEmail) as CustomEditText?
                    if (txtEmail != null)
                    {
                        missingId = R.id.txtPassword
                        val txtPassword = ApiClient.findChildViewById(view, R.id.txtPassword) as CustomEditText?
                        if (txtPassword != null)
                        {
                            binding = LoginBinding(forgotPasswordBtn, loginBtn, popupForm, txtEmail, txtPassword)
                            loginBtn.setOnClickListener(ClickListener(13, this))
                            // The listeners are set and hideOverlay is called only on the success
                            // path. A missing view throws before any of this runs.
                            binding.forgotPasswordBtn.setOnClickListener(ScreenActionClickListener(this, 8))

                            // Hide the loader overlay
                            hideOverlay()
                            return
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }
}
