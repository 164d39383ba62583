/*
 * Screen for adding a child. onCreate inflates the content, requires the add button, number
 * selector, popup form and name field, and bundles them in AddChildBinding. It routes the add
 * click to ClickHandler with this activity. onStart records whether the intent marks the screen as
 * opened during registration, exposing that through the public registering field.
 */
package ie.obvotra.insight.activities

import app.ui.clicks.ClickHandler
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import bindings.AddChildBinding
import ie.obvotra.insight.Components.CustomEditText
import ie.obvotra.insight.Components.NumberSelector
import ie.obvotra.insight.Components.PopupForm
import ie.obvotra.insight.R
import network.ApiClient
import app.callbacks.BottomBarActivity

class AddChildActivity : BottomBarActivity() {
    /**
     * This starts false and is only ever set to true, so once set it stays true for this activity
     * instance.
     */
    var registering = false
    lateinit var binding: AddChildBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val inflated = inflateContent(R.layout.activity_add_child)
        val addChildBtn: Button = ApiClient.findChildViewById(inflated, R.id.addChildBtn)
            ?: throw NullPointerException("Missing required view with ID: " + inflated.resources.getResourceName(R.id.addChildBtn))
        val numberSelector: NumberSelector = ApiClient.findChildViewById(inflated, R.id.numberSelector)
            ?: throw NullPointerException("Missing required view with ID: " + inflated.resources.getResourceName(R.id.numberSelector))
        val popupForm: PopupForm = ApiClient.findChildViewById(inflated, R.id.popupForm)
            ?: throw NullPointerException("Missing required view with ID: " + inflated.resources.getResourceName(R.id.popupForm))
        val txtFirstName: CustomEditText = ApiClient.findChildViewById(inflated, R.id.txtFirstName)
            ?: throw NullPointerException("Missing required view with ID: " + inflated.resources.getResourceName(R.id.txtFirstName))
        binding = AddChildBinding(inflated as LinearLayout, addChildBtn, numberSelector, popupForm, txtFirstName)
        addChildBtn.setOnClickListener(ClickHandler(1, this))
        hideOverlay()
    }

    override fun onStart() {
        super.onStart()
        val extras = intent.extras
        // Only the key's presence counts and its value is ignored, so an intent carrying
        // registering=false still sets the flag.
        if(extras != null && extras.containsKey("registering")) {
            registering = true
            hideOverlay()
        }
    }

    companion object {
        const val defaultFlags = 0
    }
}
