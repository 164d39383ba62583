/*
 * Shows a confirmation screen containing a Loader2, then moves on automatically to
 * DownloadBackgroundFilesActivity.
 */
package ie.obvotra.insight.activities

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.LinearLayout
import ie.obvotra.insight.Components.Loader2
import ie.obvotra.insight.R
import network.ApiClient
import app.callbacks.BottomBarActivity

class AccountCreatedActivity : BottomBarActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val inflated = inflateContent(R.layout.activity_account_created)
        // This lookup only checks that the view is present, since the loader starts animating on
        // its own once constructed.
        ApiClient.findChildViewById<Loader2>(inflated, R.id.loader)
            ?: throw NullPointerException("Missing required view with ID: " + inflated.resources.getResourceName(R.id.loader))
        // The layout root must be a LinearLayout.
        inflated as LinearLayout
        hideOverlay()
    }
    override fun onStart() {
        super.onStart()
        // The launch is posted to the main looper and fires 5,000 ms after onStart. Each onStart
        // posts another one, and nothing in this class removes a pending post.
        Handler(Looper.getMainLooper()).postDelayed({
            launchActivityNewTask(DownloadBackgroundFilesActivity::class.java, null, true)
        }, 5_000)
    }

    companion object {
        const val defaultFlags = 0
    }
}
