/*
 * Screen where the user picks one of two ExpandButtons before going on. onCreate binds three
 * required views, hides the overlay, attaches selection listeners to the two ExpandButtons and a
 * ClickHandler to Next. Next keeps the state the layout gives it until showNextButton makes it
 * visible and clickable.
 */
package ie.obvotra.insight.activities

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import app.callbacks.BottomBarActivity
import app.clicks.ClickListener
import app.ui.clicks.ClickHandler
import ie.obvotra.insight.Components.ExpandButton
import ie.obvotra.insight.R
import bindings.RegisterParentTeenBinding
import app.listeners.ScreenActionClickListener
import network.ApiClient

class RegisterParentTeenActivity : BottomBarActivity() {
    companion object {
        const val DEFAULT_ACCOUNT_TYPE = 0
    }

    lateinit var binding: RegisterParentTeenBinding

    /**
     * Starts at 0, and nothing in this class changes it.
     */
    var accountTypeId: Int = DEFAULT_ACCOUNT_TYPE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val view = this.inflateContent(R.layout.activity_register_parent_teen)

        // missingId is set before each lookup, so the exception names the first absent view among
        // btnNext, btnParent and btnTeenager.
        var missingId = R.id.btnNext
        val btnNext = ApiClient.findChildViewById(view, R.id.btnNext) as Button?
        if (btnNext != null) {
            missingId = R.id.btnParent
            val btnParent = ApiClient.findChildViewById(view, R.id.btnParent) as ExpandButton?
            if (btnParent != null) {
                missingId = R.id.btnTeenager
                val btnTeenager = ApiClient.findChildViewById(view, R.id.btnTeenager) as ExpandButton?
                if (btnTeenager != null) {
                    this.binding = RegisterParentTeenBinding(
                        view as LinearLayout,
                        btnNext,
                        btnParent,
                        btnTeenager
                    )

                    this.hideOverlay()

                    // The two ExpandButtons use different listener classes, and each receives this
                    // activity and its own code.
                    binding.btnParent.setOnSelectedListener(ClickListener(14, this))
                    binding.btnTeenager.setOnSelectedListener(
                        ScreenActionClickListener(
                            this,
                            10
                        )
                    )
                    binding.btnNext.setOnClickListener(ClickHandler(10, this))
                    return
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    public fun showNextButton() {
        // Clickable is set as well as visible, so Next responds even if the layout made it
        // unclickable.
        binding.btnNext.visibility = View.VISIBLE
        binding.btnNext.isClickable = true
    }
}
