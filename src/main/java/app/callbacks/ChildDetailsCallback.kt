/*
 * Fills the child detail screen from one JSON object: first_name becomes the banner title, and the
 * content_type_usage array replaces the rows of the usage list. Both paths hide the loader first,
 * and problems show up only as toasts.
 */
package app.callbacks

import okhttp3.Headers

import network.ResponseHandler
import ie.obvotra.insight.activities.ChildDetailsActivity
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import app.adapters.TypeUsageAdapter

class ChildDetailsCallback(private val activity: ChildDetailsActivity) : ResponseHandler {

    override fun onError(code: Int, message: String?) {
        activity.hideLoader()
        activity.showToast(message)
    }

    override fun onSuccess(statusCode: Int, headers: Headers, responseString: String, dataObject: JSONObject?, dataArray: JSONArray?) {
        activity.hideLoader()
        try {
            // getString and getJSONArray throw JSONException when a key is missing, so if either
            // field is absent both UI updates are skipped and the toast below runs.
            val firstName = dataObject!!.getString("first_name")
            val usage = dataObject.getJSONArray("content_type_usage")

            activity.binding.headerBannerSmall.setTitle(firstName)

            // The cast assumes lstContentTypeUsage was given a TypeUsageAdapter before this
            // response arrives.
            val adapter = activity.binding.lstContentTypeUsage.adapter as TypeUsageAdapter
            adapter.items = usage
            adapter.notifyDataSetChanged()

        } catch (e: JSONException) {
            activity.showToast("Error loading content - ${e.message}")
        }
    }
}
