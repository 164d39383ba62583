/*
 * Turns a content-detail response into one call to the article screen's openContent, passing the
 * id, title, type and lock state read from the JSON object. A missing or mistyped field stops
 * before openContent runs and shows a toast instead.
 */
package app.callbacks

import okhttp3.Headers
import network.ResponseHandler
import ie.obvotra.insight.activities.ArticleActivity
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class ArticleContentHandler(val activity: ArticleActivity): ResponseHandler {
    override fun onError(code: Int, message: String?) {
        activity.hideLoader()
        activity.showToast(message)
    }

    override fun onSuccess(code: Int, headers: Headers, responseString: String, obj: JSONObject?, array: JSONArray?) {
        activity.hideLoader()
        try {
            // Retrieve the necessary information and pass it to openContent
            val id = obj!!.getInt("id")
            val title = obj.getString("title")
            val typeId = obj.getInt("type_id")
            // Any positive value counts as locked, so 1 or 2 gives true and 0 gives false.
            val locked = obj.getInt("locked") > 0
            activity.openContent(id, title, typeId, locked)
        } catch (e: JSONException) {
            activity.showToast("Error retrieving content - " + e.message)
        }
    }


}
