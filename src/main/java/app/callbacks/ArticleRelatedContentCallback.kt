/*
 * Fills and reveals the related content panel of an article screen when the response holds a
 * non-empty array, and makes the activity the panel's listener.
 */
package app.callbacks

import android.view.View
import okhttp3.Headers
import ie.obvotra.insight.activities.ArticleActivity
import network.ResponseHandler
import org.json.JSONArray
import org.json.JSONObject

class ArticleRelatedContentCallback(val activity: ArticleActivity) : ResponseHandler {

    override fun onError(statusCode: Int, responseString: String?) {
        activity.showToast(responseString)
    }

    override fun onSuccess(statusCode: Int, headers: Headers, responseString: String, json: JSONObject?, jsonArray: JSONArray?) {
        // A null or empty array leaves the panel at its prior visibility and sets no listener.
        if (jsonArray != null && jsonArray.length() > 0) {
            activity.binding.relatedContentPanel.visibility = View.VISIBLE
            activity.binding.relatedContentPanel.setListener(activity)
            activity.binding.relatedContentPanel.setContents("Related Content", "Please find content that you may find helpful below", jsonArray, false, 2)
        }
    }
}
