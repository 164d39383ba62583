/*
 * Handles the response listing milestones for an article screen. It drops the entry whose id
 * equals the activity's current articleId, hands the rest to the screen's OtherMilestoneAdapter,
 * and then reveals the milestones section.
 */
package app.callbacks

import android.view.View
import okhttp3.Headers
import app.adapters.OtherMilestoneAdapter
import ie.obvotra.insight.activities.ArticleActivity
import network.ResponseHandler
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class ArticleMilestonesCallback(val activity: ArticleActivity) : ResponseHandler {

    override fun onError(statusCode: Int, responseString: String?) {
        activity.showToast(responseString)
    }

    override fun onSuccess(statusCode: Int, headers: Headers, responseString: String, json: JSONObject?, jsonArray: JSONArray?) {
        // A null or empty array leaves the section at whatever visibility it already had.
        if (jsonArray != null && jsonArray.length() > 0) {
            val filteredArray = JSONArray()
            try {
                for (i in 0 until jsonArray.length()) {
                    val jsonObject = jsonArray.getJSONObject(i)
                    if (jsonObject.getInt("id") != activity.articleId) {
                        filteredArray.put(jsonObject)
                    }
                }
            } catch (e: JSONException) {
                // Items copied before a failing entry are still shown, because the adapter update
                // below runs after the catch.
                activity.showToast("Error retrieving other milestones - " + e.message)
            }

            val adapter = activity.binding.lstOtherMilestones.adapter as OtherMilestoneAdapter
            adapter.items = filteredArray
            adapter.notifyDataSetChanged()

            activity.binding.llOtherMilestones.visibility = View.VISIBLE
        }
    }
}
