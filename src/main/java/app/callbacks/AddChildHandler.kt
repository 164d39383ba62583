package app.callbacks

import okhttp3.Headers
import network.ResponseHandler
import ie.obvotra.insight.activities.AddChildActivity
import ie.obvotra.insight.activities.AnotherChildActivity
import org.json.JSONArray
import org.json.JSONObject

/**
 * Handles the result of adding a child, hiding the loader on either outcome and showing the
 * server's message on failure.
 */
class AddChildHandler(val activity: AddChildActivity): ResponseHandler {
    override fun onError(code: Int, message: String?) {
        activity.hideLoader()
        activity.showToast(message)
    }

    override fun onSuccess(code: Int, headers: Headers, responseString: String, obj: JSONObject?, array: JSONArray?) {
        activity.hideLoader()
        // The toast is shown before either branch below runs, so it appears whether the screen
        // moves on or closes.
        activity.showToast("Child added")
        // While registering, the next step is the another-child screen; otherwise it returns to the
        // caller.
        if (activity.registering) {
            activity.launchActivityNewTask(AnotherChildActivity::class.java, null, true)
        } else {
            activity.finish()
        }
    }
}
