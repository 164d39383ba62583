/*
 * Hides the loader of the podcast topics screen and loads the returned topic array, which may be
 * null, into its TopicGridAdapter. On error, the loader is also hidden and a toast is shown.
 */
package app.callbacks

import okhttp3.Headers
import app.adapters.TopicGridAdapter
import ie.obvotra.insight.activities.PodcastTopicsActivity
import network.ResponseHandler
import org.json.JSONArray
import org.json.JSONObject

class PodcastTopicsCallback(val activity: PodcastTopicsActivity) : ResponseHandler {

    override fun onError(statusCode: Int, responseString: String?) {
        activity.hideLoader()
        activity.showToast(responseString)
    }

    override fun onSuccess(statusCode: Int, headers: Headers, responseString: String, json: JSONObject?, jsonArray: JSONArray?) {
        activity.hideLoader()
        // The cast requires grdTopics to already hold a TopicGridAdapter.
        val adapter = activity.binding.grdTopics.adapter as TopicGridAdapter
        adapter.items = jsonArray
        adapter.notifyDataSetChanged()
    }
}
