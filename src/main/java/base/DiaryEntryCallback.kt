/*
 * Both outcomes hide the loader first. On success the reply's object must carry created_at and
 * text. The date is shown with the pattern d MMMM yyyy: an unpadded day, the full month name and a
 * four-digit year. The text fills the body.
 */
package base

import okhttp3.Headers

import network.ResponseHandler
import ie.obvotra.insight.activities.DiaryEntryActivity
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import utils.TimeFormatter

/**
 * Fills one diary entry from GET app/children/{c}/diary-entries/{id}: its date in the header and
 * its text below.
 */
class DiaryEntryCallback(private val activity: DiaryEntryActivity): ResponseHandler {
    override fun onError(code: Int, message: String?) {
        activity.hideLoader()
        activity.showToast(message)
    }

    override fun onSuccess(statusCode: Int, headers: Headers, responseString: String, dataObject: JSONObject?, dataArray: JSONArray?) {
        activity.hideLoader()
        try {
            val createdAt = dataObject!!.getString("created_at")
            val text = dataObject.getString("text")
            activity.binding.headerBannerSmall.setTitle(TimeFormatter.formatDate(createdAt, "d MMMM yyyy"))
            activity.binding.txtText.text = text
        } catch (e: JSONException) {
            // Both keys are read before any view changes, so a missing key leaves the screen
            // unfilled and shows the JSON error in a toast.
            activity.showToast("Error loading diary entry - ${e.message}")
        }
    }
}
