/*
 * Serves as the entry screen: it offers log-in and sign-up buttons and, on each start, sets up
 * push messaging and tries an automatic login. onStart marks ApiConfig.redirectToNotifications
 * when the intent came from a push message, then initialises Firebase, subscribes to the
 * AllDevices topic and requests the messaging token for PushTokenListener. Finally it posts saved
 * credentials to the login endpoint, with LandingCallback handling the reply. HomeActivity.onStart
 * reads and clears the redirect flag set here.
 */
package ie.obvotra.insight.activities

import android.os.Bundle
import android.preference.PreferenceManager
import android.view.View
import android.widget.Button
import clicks.ActivityClickListener
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import utils.ApiConfig
import api.RequestParams
import app.ui.clicks.ClickHandler
import ie.obvotra.insight.R
import network.ApiClient
import app.callbacks.BottomBarActivity
import app.callbacks.LandingCallback
import app.push.PushTokenListener

class LandingActivity : BottomBarActivity()  {

    companion object {
        const val DEFAULT_ID = 0
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        inflateContent(R.layout.activity_landing).run {

            /*
            Look up a required child view, failing with its resource name when it is missing.
             */
            fun <T : View> requireChild(id: Int): T =
                ApiClient.findChildViewById<T>(this, id)
                    ?: throw NullPointerException("Missing required view with ID: ".plus(resources.getResourceName(id)))

            /*
            Assign all the elements on the screen to variables
             */
            val loginBtn = requireChild<Button>(R.id.loginBtn)
            val signUpBtn = requireChild<Button>(R.id.signUpBtn)

            /*
            Assign the click events to each of the buttons.
            They will perform the correct actions depending on
            the button pressed, i.e: whether they wish to login
            to their account or sign up for a new account.
             */
            loginBtn.setOnClickListener(ClickHandler(8, this@LandingActivity))
            signUpBtn.setOnClickListener(ActivityClickListener(
                9,
                this@LandingActivity))

            // hideOverlay resolves to the activity even inside run, whose receiver is the inflated
            // view.
            hideOverlay()
        }
    }

    public override fun onStart() {
        super.onStart()

        /*
        Identify if the user is attempting to open a notification.
         */
        if (intentExtras.containsKey("google.message_id")) {
            /*
            If the user is trying to open a notification
            then add a redirect to notifications flag.
             */
            ApiConfig.redirectToNotifications = true
        }

        // Initialisation happens before the FirebaseMessaging calls below, which rely on a default
        // FirebaseApp being present.
        FirebaseApp.initializeApp(this)

        /*
        Subscribe to the topic for all devices.
         */
        FirebaseMessaging.getInstance().subscribeToTopic("AllDevices")

        /*
        Request the messaging token.
         */
        FirebaseMessaging.getInstance().token.addOnCompleteListener(PushTokenListener())

        /*
        Check the user login credentials and attempt
        a login if they exist.
         */
        val prefs = PreferenceManager.getDefaultSharedPreferences(applicationContext)
        val email = prefs.getString("email", "")
        val password = prefs.getString("password", "")

        // Both stored values must be non-empty; e.g. a saved email with an empty password skips
        // the login, and no request is made.
        val enableAutoLogin = !email.equals("") && !password.equals("")

        /*
        Only perform an auto login if there are credentials present.
         */
        if (enableAutoLogin) {
            val emailAutoLogin = PreferenceManager.getDefaultSharedPreferences(applicationContext)
                .getString("email", "")
            val passwordAutoLogin = PreferenceManager.getDefaultSharedPreferences(applicationContext)
                .getString("password", "")

            // Any exception thrown while building params, showing the loader or starting the
            // request is shown as a toast with its message, so the screen stays usable.
            try {
                /*
                Set the request parameters with the current email
                and password.
                 */
                val params = RequestParams().apply {
                    put(emailAutoLogin, "email")
                    put(passwordAutoLogin, "password")
                }

                // The loader with the text Logging in appears just before the request;
                // LandingCallback receives the response.
                showLoader("Logging in")

                /*
                Perform the request using the current parameters.
                 */
                ApiClient.post("login", params, LandingCallback(this))
            } catch (e: Exception) {
                /*
                Show a toast with the failure message.
                 */
                showToast(e.message)
            }
        }
    }
}
