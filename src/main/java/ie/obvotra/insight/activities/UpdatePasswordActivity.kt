/*
 * Inflates the update-password content, resolves its three required views, wires Save and then
 * hides the overlay.
 */
package ie.obvotra.insight.activities

import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import app.callbacks.BottomBarActivity
import app.clicks.ClickListener
import bindings.UpdatePasswordBinding
import ie.obvotra.insight.Components.CustomEditText
import ie.obvotra.insight.R
import network.ApiClient

/**
 * Update password (from the Menu): the new password and its confirmation. Save is ClickListener
 * kind 18, which checks both and sends PUT app/account {password}; UpdatePasswordCallback closes
 * the screen.
 */
class UpdatePasswordActivity : BottomBarActivity() {
    lateinit var binding: UpdatePasswordBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val inflated = inflateContent(R.layout.activity_update_password)
        // Each lookup is typed by its declared variable. A missing id throws with its resource
        // name rather than failing later on a null view.
        val confirmPasswordInput: CustomEditText = ApiClient.findChildViewById(inflated, R.id.confirmPasswordInput)
            ?: throw NullPointerException("Missing required view with ID: " + inflated.resources.getResourceName(R.id.confirmPasswordInput))
        val passwordInput: CustomEditText = ApiClient.findChildViewById(inflated, R.id.passwordInput)
            ?: throw NullPointerException("Missing required view with ID: " + inflated.resources.getResourceName(R.id.passwordInput))
        val saveBtn: Button = ApiClient.findChildViewById(inflated, R.id.saveBtn)
            ?: throw NullPointerException("Missing required view with ID: " + inflated.resources.getResourceName(R.id.saveBtn))
        // The arguments follow UpdatePasswordBinding's order: confirmation first, then password,
        // then Save. Swapping the two inputs would still compile, because both are CustomEditText.
        binding = UpdatePasswordBinding(inflated as LinearLayout, confirmPasswordInput, passwordInput, saveBtn)
        saveBtn.setOnClickListener(ClickListener(18, this))
        // Runs last, after the binding and the Save listener are in place.
        hideOverlay()
    }
}
