/*
 * Hides the loader, then reads title, description and contents from the reply's object before
 * touching any view. A missing key therefore changes nothing on screen and shows a toast instead.
 * The contents array replaces the grid adapter's items, and the grid is redrawn.
 */
package base

import okhttp3.Headers
import app.adapters.ContentGridAdapter
import ie.obvotra.insight.activities.ExerciseTopicActivity
import network.ResponseHandler
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Shows one exercise topic: its title and description in the banner, its contents in the grid.
 */
class ExerciseTopicCallback(val activity: ExerciseTopicActivity) : ResponseHandler {

    override fun onError(statusCode: Int, responseString: String?) {
        activity.hideLoader()
        activity.showToast(responseString)
    }

    override fun onSuccess(statusCode: Int, headers: Headers, responseString: String, json: JSONObject?, jsonArray: JSONArray?) {
        activity.hideLoader()

        try {
            // If the reply has no object, the ?. calls make every value null and the adapter gets
            // null items.
            val topicName = json?.getString("title")
            val description = json?.getString("description")
            val contents: JSONArray? = json?.getJSONArray("contents")

            activity.binding.headerBanner.setTitle(topicName)

            // getString turns a JSON null into the text "null", which leaves the description empty.
            if (description != "null") {
                activity.binding.headerBanner.setDescription(description)
            }

            // The grid must already hold a ContentGridAdapter, or this cast throws.
            val adapter = activity.binding.grdContent.adapter as ContentGridAdapter
            adapter.items = contents
            adapter.notifyDataSetChanged()
        } catch (e: JSONException) {
            activity.showToast("Error retrieving topic information: " + e.message)
        }
    }
}
