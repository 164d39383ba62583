/*
 * Hands the returned array of recently added content, which may be null, to the home screen's
 * RecentContentAdapter and redraws it; errors only show a toast.
 */
package app.callbacks

import okhttp3.Headers
import app.adapters.RecentContentAdapter
import ie.obvotra.insight.activities.HomeActivity
import network.ResponseHandler
import org.json.JSONArray
import org.json.JSONObject

class HomeRecentContentCallback(val activity: HomeActivity) : ResponseHandler {

    override fun onError(statusCode: Int, responseString: String?) {
        activity.showToast(responseString)
    }

    override fun onSuccess(statusCode: Int, headers: Headers, responseString: String, json: JSONObject?, jsonArray: JSONArray?) {
        // The cast requires rvRecentlyAdded to already hold a RecentContentAdapter by the time the
        // response arrives.
        val adapter = activity.binding.rvRecentlyAdded.adapter as RecentContentAdapter
        adapter.items = jsonArray
        adapter.notifyDataSetChanged()
    }
}
