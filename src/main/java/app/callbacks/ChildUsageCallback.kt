/*
 * Shows a child's usage history. The response array fills the usage list, and the same array gives
 * the item count and the total play time shown in two text fields.
 */
package app.callbacks

import okhttp3.Headers

import network.ResponseHandler
import ie.obvotra.insight.activities.ChildUsageActivity
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import app.adapters.UsageAdapter
import utils.TimeFormatter

class ChildUsageCallback(private val activity: ChildUsageActivity): ResponseHandler {
	override fun onError(code: Int, message: String?) {
		activity.hideLoader()
		activity.showToast(message)
	}

	override fun onSuccess(statusCode: Int, headers: Headers, responseString: String, dataObject: JSONObject?, dataArray: JSONArray?) {
		activity.hideLoader()
		try {
			val adapter = activity.binding.lstUsage.adapter as UsageAdapter
			adapter.items = dataArray
			adapter.notifyDataSetChanged()

			// Update the count and play time
			val count = dataArray!!.length()
			activity.binding.txtUsageCount.text = count.toString()

			// Entries whose progress_seconds is null or absent add nothing; for example, values
			// 30, null and 90 give 120 seconds before formatting.
			var totalSeconds = 0
			for (i in 0 until count) {
				val item = dataArray.getJSONObject(i)
				if (!item.isNull("progress_seconds")) {
					totalSeconds += item.getInt("progress_seconds")
				}
			}
			activity.binding.txtUsageTime.text = TimeFormatter.format(totalSeconds)
		} catch (e: JSONException) {
			activity.showToast("Error loading content - ${e.message}")
		}
	}
}
