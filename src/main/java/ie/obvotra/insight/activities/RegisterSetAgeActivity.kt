/*
 * Registration step built around a number picker. onCreate binds the picker, a popup form and a
 * save button, fills the picker using the bounds 12 and 19, hides the overlay and gives the save
 * button an ActivityClickListener that holds this activity.
 */
package ie.obvotra.insight.activities

import clicks.ActivityClickListener
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import app.callbacks.BottomBarActivity
import bindings.RegisterSetAgeBinding
import ie.obvotra.insight.Components.NumberSelector
import ie.obvotra.insight.Components.PopupForm
import ie.obvotra.insight.R
import network.ApiClient

class RegisterSetAgeActivity : BottomBarActivity() {
    companion object {
        const val DEFAULT_ACCOUNT_TYPE = 0
    }

    lateinit var binding: RegisterSetAgeBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val view = this.inflateContent(R.layout.activity_register_set_age)

        // missingId is set before each lookup, so the exception names the first absent view among
        // numberSelector, popupForm and saveBtn.
        var missingId = R.id.numberSelector
        val numberSelector = ApiClient.findChildViewById(view, R.id.numberSelector) as NumberSelector?
        if (numberSelector != null) {
            missingId = R.id.popupForm
            val popupForm = ApiClient.findChildViewById(view, R.id.popupForm) as PopupForm?
            if (popupForm != null) {
                missingId = R.id.saveBtn
                val saveBtn = ApiClient.findChildViewById(view, R.id.saveBtn) as Button?
                if (saveBtn != null) {
                    this.binding = RegisterSetAgeBinding(
                        view as LinearLayout,
                        numberSelector,
                        popupForm,
                        saveBtn
                    )

                    // The picker gets the application context rather than this activity, along
                    // with the bounds 12 and 19.
                    numberSelector.populateNumbers(
                        12,
                        19,
                        this.applicationContext
                    )

                    this.hideOverlay()

                    // The save listener is attached only after the picker has been filled and the
                    // overlay hidden.
                    binding.saveBtn.setOnClickListener(ActivityClickListener(12, this))
                    return
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }
}
