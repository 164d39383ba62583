/*
 * Hands the content array straight to the lstContent adapter and redraws the list; nothing is
 * parsed here, so the adapter decides how rows read the JSON.
 */
package app.callbacks

import okhttp3.Headers

import network.ResponseHandler
import ie.obvotra.insight.activities.ContentActivity
import org.json.JSONArray
import org.json.JSONObject
import app.adapters.ContentAdapter

class ContentCallback(private val activity: ContentActivity): ResponseHandler {
    /**
     * A failure only hides the loader and toasts the message, so the list keeps its existing rows.
     */
    override fun onError(code: Int, message: String?) {
        activity.hideLoader()
        activity.showToast(message)
    }

    override fun onSuccess(code: Int, headers: Headers, responseString: String, dataObject: JSONObject?, dataArray: JSONArray?) {
        activity.hideLoader()
        val adapter = activity.binding.lstContent.adapter as ContentAdapter
        // dataArray reaches the adapter without a null check; the cast assumes lstContent holds a
        // ContentAdapter.
        adapter.items = dataArray
        adapter.notifyDataSetChanged()
    }
}
