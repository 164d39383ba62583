/*
 * Binds an article response to the article screen, setting the HTML body, the title and an
 * optional author name. For articles in topic 1 it then sends a second request for that topic's
 * contents, and ArticleMilestonesCallback handles the result.
 */
package app.callbacks

import network.ApiClient
import api.RequestParams
import okhttp3.Headers
import network.ResponseHandler
import ie.obvotra.insight.activities.ArticleActivity
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class ArticleLoadHandler(val activity: ArticleActivity): ResponseHandler {
    override fun onError(code: Int, message: String?) {
        activity.hideLoader()
        activity.showToast(message)
    }

    override fun onSuccess(code: Int, headers: Headers, responseString: String, obj: JSONObject?, array: JSONArray?) {
        activity.hideLoader()
        try {
            // retrieve information from the JSON reponse and bind it to the activity
            val title = obj!!.getString("title")
            // The body is set before topic_id is read, so a response without topic_id still shows
            // its body but not its title or author.
            activity.binding.htmlView.setHtml(obj.getString("body"))

            val topicId = obj.getInt("topic_id")
            activity.binding.txtArticleTitle.text = title
            // isNull is true both for a missing key and for a JSON null, so either case leaves the
            // author name untouched.
            if (!obj.isNull("author")) {
                val author = obj.getJSONObject("author")
                activity.binding.txtAuthorName.text = author.getString("full_name")
            }
            if (topicId == 1) {
                // Request the contents of topic 1
                val requestParams = RequestParams()
                // put takes the value first and the name second.
                requestParams.put(1, "topic_id")
                ApiClient.get("app/contents", requestParams, ArticleMilestonesCallback(activity))
            }
        } catch (e: JSONException) {
            activity.showToast("Error retrieving content - " + e.message)
        }
    }
}
