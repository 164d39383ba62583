/*
 * Shows the account screen inside the bottom-bar shell. onCreate inflates the content, requires
 * the save button, email checkbox, popup form and both name fields, and wires the save click.
 * onStart then shows a loader and fetches the account, leaving the response to AccountLoadHandler.
 * Because the fetch sits in onStart, it repeats each time the screen becomes visible again.
 */
package ie.obvotra.insight.activities

import android.os.Bundle
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import bindings.AccountBinding
import app.clicks.ClickListener
import ie.obvotra.insight.Components.CustomEditText
import ie.obvotra.insight.Components.PopupForm
import ie.obvotra.insight.R
import network.ApiClient
import app.callbacks.AccountLoadHandler
import app.callbacks.BottomBarActivity

class AccountActivity : BottomBarActivity() {
    lateinit var binding: AccountBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val inflated = inflateContent(R.layout.activity_account)
        val accSaveBtn: Button = ApiClient.findChildViewById(inflated, R.id.accSaveBtn)
            ?: throw NullPointerException("Missing required view with ID: " + inflated.resources.getResourceName(R.id.accSaveBtn))
        val allowEmails: CheckBox = ApiClient.findChildViewById(inflated, R.id.allowEmails)
            ?: throw NullPointerException("Missing required view with ID: " + inflated.resources.getResourceName(R.id.allowEmails))
        // The popup form is looked up only so that its absence fails fast; no reference to it is
        // kept.
        ApiClient.findChildViewById<PopupForm>(inflated, R.id.popupForm)
            ?: throw NullPointerException("Missing required view with ID: " + inflated.resources.getResourceName(R.id.popupForm))
        val txtFirstName: CustomEditText = ApiClient.findChildViewById(inflated, R.id.txtFirstName)
            ?: throw NullPointerException("Missing required view with ID: " + inflated.resources.getResourceName(R.id.txtFirstName))
        val txtLastName: CustomEditText = ApiClient.findChildViewById(inflated, R.id.txtLastName)
            ?: throw NullPointerException("Missing required view with ID: " + inflated.resources.getResourceName(R.id.txtLastName))
        // The layout root must be a LinearLayout.
        inflated as LinearLayout
        binding = AccountBinding(accSaveBtn, allowEmails, txtFirstName, txtLastName)
        accSaveBtn.setOnClickListener(ClickListener(6, this))
        hideOverlay()
    }

    override fun onStart() {
        super.onStart()
        showLoader("Loading")
        // No request parameters are sent. The handler is given this activity, whose binding is
        // already set because onCreate always runs before onStart.
        ApiClient.get("app/account", null, AccountLoadHandler(this))
    }

    companion object {
        const val defaultFlags = 0
    }
}
