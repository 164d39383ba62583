/*
 * Tracks whether the backend can be reached from the home screen. Any error, whatever its status
 * code, sets the shared ApiConfig.isOnline flag to false and shows the offline banner. Any success
 * sets the flag back to true and hides the banner.
 */
package app.callbacks

import android.view.View
import okhttp3.Headers
import ie.obvotra.insight.activities.HomeActivity
import network.ResponseHandler
import org.json.JSONArray
import org.json.JSONObject
import utils.ApiConfig

class ConnectivityCallback(val activity: HomeActivity) : ResponseHandler {

    override fun onError(statusCode: Int, responseString: String?) {
        ApiConfig.isOnline = false
        activity.binding.offlineBanner.visibility = View.VISIBLE
    }

    override fun onSuccess(statusCode: Int, headers: Headers, responseString: String, json: JSONObject?, jsonArray: JSONArray?) {
        ApiConfig.isOnline = true
        activity.binding.offlineBanner.visibility = View.GONE
    }
}
