/*
 * Runs the password-reset screen. onCreate inflates the layout, gathers the popup form, reset
 * button and the two text fields into binding, and wires the button to an ActivityClickListener
 * built with this activity. onStart copies the email extra into email, which stays null if the
 * extra never arrived.
 */
package ie.obvotra.insight.activities

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import clicks.ActivityClickListener
import ie.obvotra.insight.Components.CustomEditText
import ie.obvotra.insight.Components.PopupForm
import ie.obvotra.insight.R
import network.ApiClient
import app.callbacks.BottomBarActivity
import bindings.ForgotPasswordBinding

class ForgotPasswordActivity : BottomBarActivity() {

    lateinit var binding: ForgotPasswordBinding

    /**
     * Set only from the intent's email extra in onStart; without that extra it keeps its earlier
     * value, which is null on the first start.
     */
    var email: String? = null

    companion object {
        const val DEFAULT_ID = 0
    }

    public override fun onCreate(savedInstanceState: Bundle?)  {
        super.onCreate(savedInstanceState)

        inflateContent(R.layout.activity_forgot_password).run {

            /*
            Look up a required child view, failing with its resource name when it is missing.
             */
            fun <T : View> requireChild(id: Int): T =
                ApiClient.findChildViewById<T>(this, id)
                    ?: throw NullPointerException("Missing required view with ID: ".plus(resources.getResourceName(id)))

            /*
            Assign all the elements on the screen to variables
             */
            val popupForm = requireChild<PopupForm>(R.id.popupForm)
            val resetPasswordBtn = requireChild<Button>(R.id.resetPasswordBtn)
            val txtNewPassword = requireChild<CustomEditText>(R.id.txtNewPassword)
            val txtResetCode = requireChild<CustomEditText>(R.id.txtResetCode)

            // The layout root is cast to LinearLayout, so a different root type throws
            // ClassCastException before binding is assigned.
            binding = ForgotPasswordBinding(
                this as LinearLayout,
                popupForm,
                resetPasswordBtn,
                txtNewPassword,
                txtResetCode
            )
        }

        /*
        Hide the loading display for the screen
         */
        hideOverlay()

        /*
        Add an event to handle it when the user clicks
        the reset my password button on the screen.
         */
        binding.resetPasswordBtn.setOnClickListener(ActivityClickListener(
            7, this))
    }

    public override fun onStart() {
        super.onStart()

        /*
        Grab the email from the intent in order to resend the
        password reset request with it and the chosen password reset code.
         */
        val extras = intentExtras
        // containsKey is checked rather than relying on getString returning null, so a missing
        // extra produces a toast; an extra that is present with a null value still sets email to
        // null.
        if (extras.containsKey("email")) {
            email = extras.getString("email")
        } else {
            showToast("Error retrieving email address")
        }
    }
}
