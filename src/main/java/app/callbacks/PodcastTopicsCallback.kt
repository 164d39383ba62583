package app.callbacks

import http.Headers
import ie.obvotra.insight.Adapters.TopicsGridAdapter
import ie.obvotra.insight.activities.PodcastTopicsActivity
import network.ResponseHandler
import org.json.JSONArray
import org.json.JSONObject

class PodcastTopicsCallback(val activity: PodcastTopicsActivity) : ResponseHandler {

    override fun onError(statusCode: Int, responseString: String?) {
        activity.hideLoader()
        activity.showToast(responseString)
    }

    /**
     * The loader is hidden on both outcomes. The whole grid is replaced by the response array, and
     * null is passed through as is.
     */
    override fun onSuccess(statusCode: Int, headers: Headers, responseString: String, json: JSONObject?, jsonArray: JSONArray?) {
        activity.hideLoader()
        val adapter = activity.binding.topicsGrid.adapter as TopicsGridAdapter
        adapter.items = jsonArray
        adapter.notifyDataSetChanged()
    }
}
