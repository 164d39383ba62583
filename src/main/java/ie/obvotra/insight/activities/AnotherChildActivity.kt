/*
 * Asks whether to add another child: onCreate inflates the content, requires the two answer
 * buttons, gives each its own click listener, then hides the overlay.
 */
package ie.obvotra.insight.activities

import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import app.clicks.ClickListener
import ie.obvotra.insight.R
import clicks.ActivityClickListener
import network.ApiClient
import app.callbacks.BottomBarActivity

class AnotherChildActivity : BottomBarActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val inflated = inflateContent(R.layout.activity_another_child)
        val noChildBtn: Button = ApiClient.findChildViewById(inflated, R.id.noChildBtn)
            ?: throw NullPointerException("Missing required view with ID: " + inflated.resources.getResourceName(R.id.noChildBtn))
        val yesAddBtn: Button = ApiClient.findChildViewById(inflated, R.id.yesAddBtn)
            ?: throw NullPointerException("Missing required view with ID: " + inflated.resources.getResourceName(R.id.yesAddBtn))
        // The layout root must be a LinearLayout.
        inflated as LinearLayout
        noChildBtn.setOnClickListener(ActivityClickListener(3, this))
        yesAddBtn.setOnClickListener(ClickListener(7, this))
        // hideOverlay runs only after both lookups succeed, so a missing button throws first and
        // leaves the overlay as it was.
        hideOverlay()
    }

    companion object {
        const val defaultFlags = 0
    }
}
