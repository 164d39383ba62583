/*
 * Routes a notification launch. onStart treats the user as logged in only when ApiConfig holds a
 * token and a session expiry later than now. It then opens NotificationsActivity, or otherwise
 * sets ApiConfig.redirectToNotifications and opens LandingActivity; HomeActivity.onStart later
 * reads and clears that flag.
 */
package ie.obvotra.insight.activities

import android.os.Bundle
import utils.ApiConfig
import ie.obvotra.insight.R
import java.util.Calendar
import java.util.TimeZone
import app.callbacks.BottomBarActivity

/**
 * Redirects the user to the notifications screen when they are logged in,
 * otherwise to the landing screen with a redirect to the notifications set.
 */
class HandleNotificationActivity : BottomBarActivity()  {

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        inflateContent(R.layout.activity_handle_notification)
        hideOverlay()
    }

    public override fun onStart() {
        super.onStart()

        /*
        Determine if the user is logged in
         */
        val loggedIn = if (ApiConfig.token != null) {
            val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
            // Calendar.after compares instants, e.g. an expiry one minute in the past yields false
            // and sends the user to the landing screen.
            ApiConfig.sessionExpiry.after(calendar)
        } else {
            false
        }

        /*
        Redirect to the correct place depending on
        whether or not the user is logged in.
         */
        if (loggedIn) {
            launchActivityNewTask(NotificationsActivity::class.java, null,
                true)
        } else {
            ApiConfig.redirectToNotifications = true
            launchActivityNewTask(LandingActivity::class.java, null,
                true)
        }
    }
}
