/*
 * The success path ignores the object part and hands the top-level array, null included, to the
 * list's adapter before redrawing. An error hides the loader and shows the server's message.
 */
package base

import okhttp3.Headers
import app.adapters.TopicListAdapter
import ie.obvotra.insight.activities.ExerciseTopicsActivity
import network.ResponseHandler
import org.json.JSONArray
import org.json.JSONObject

/**
 * Fills the exercise topics list (Calming me) with the topics of app/topics.
 */
class TopicsCallback(val activity: ExerciseTopicsActivity) : ResponseHandler {

    override fun onError(statusCode: Int, responseString: String?) {
        activity.hideLoader()
        activity.showToast(responseString)
    }

    override fun onSuccess(statusCode: Int, headers: Headers, responseString: String, json: JSONObject?, jsonArray: JSONArray?) {
        activity.hideLoader()
        // The cast throws unless the list already holds a TopicListAdapter.
        val adapter = activity.binding.lstTopics.adapter as TopicListAdapter
        adapter.items = jsonArray
        adapter.notifyDataSetChanged()
    }
}
