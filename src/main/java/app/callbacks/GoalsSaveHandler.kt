/*
 * Completes a goals save by showing a confirmation toast and then moving on. Users in the
 * registration flow go to the account-created screen and everyone else goes to the home screen,
 * both through launchActivityNewTask. Failures only hide the loader and show the message, so the
 * goals screen stays open.
 */
package app.callbacks

import okhttp3.Headers
import network.ResponseHandler
import ie.obvotra.insight.activities.AccountCreatedActivity
import ie.obvotra.insight.activities.GoalsActivity
import ie.obvotra.insight.activities.HomeActivity
import org.json.JSONArray
import org.json.JSONObject

class GoalsSaveHandler(val activity: GoalsActivity): ResponseHandler {
    override fun onError(code: Int, message: String?) {
        activity.hideLoader()
        activity.showToast(message)
    }

    override fun onSuccess(code: Int, headers: Headers, responseString: String, obj: JSONObject?, array: JSONArray?) {
        activity.hideLoader()
        activity.showToast("Goals updated")
        if (activity.registering) {
            activity.launchActivityNewTask(AccountCreatedActivity::class.java, null, true)
        } else {
            // Take the user back to the home screen
            activity.launchActivityNewTask(HomeActivity::class.java, null, true)
        }
    }
}
