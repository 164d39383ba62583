/*
 * Fills a podcast topic screen. It hides the loader, puts the topic title in the header and the
 * heading, shows the description when one is present, and hands the contents array to the
 * ContentListAdapter. All three fields are read before any view changes, so a missing one leaves
 * the screen as it was and shows a toast.
 */
package app.callbacks

import android.view.View
import okhttp3.Headers
import app.adapters.ContentListAdapter
import ie.obvotra.insight.activities.PodcastTopicActivity
import network.ResponseHandler
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class PodcastTopicCallback(val activity: PodcastTopicActivity) : ResponseHandler {

    override fun onError(statusCode: Int, responseString: String?) {
        activity.hideLoader()
        activity.showToast(responseString)
    }

    override fun onSuccess(statusCode: Int, headers: Headers, responseString: String, json: JSONObject?, jsonArray: JSONArray?) {
        activity.hideLoader()

        try {
            val topicName = json?.getString("title")
            val description = json?.getString("description")
            val contents: JSONArray? = json?.getJSONArray("contents")

            activity.binding.headerBannerSmall.setTitle(topicName)
            // For a title of Sleep, the heading reads Sleep Podcasts.
            activity.binding.txtTopicTitle.text = "$topicName Podcasts"

            // getString turns a JSON null into the text null, so that text marks a missing
            // description and keeps the field hidden.
            if (description != "null") {
                activity.binding.txtTopicDescription.visibility = View.VISIBLE
                activity.binding.txtTopicDescription.text = description
            }

            val adapter = activity.binding.lstContent.adapter as ContentListAdapter
            adapter.items = contents
            adapter.notifyDataSetChanged()
        } catch (e: JSONException) {
            activity.showToast("Error retrieving topic information: " + e.message)
        }

    }
}
