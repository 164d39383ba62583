package app.callbacks

import network.ResponseHandler
import ie.obvotra.insight.activities.DiaryEntriesActivity
import org.json.JSONArray
import org.json.JSONObject
import adapters.DiaryEntriesAdapter

class DiaryEntriesCallback(private val activity: DiaryEntriesActivity): ResponseHandler {
	override fun onError(code: Int, message: String?) {
		activity.hideLoader()
		activity.showToast(message)
	}

	override fun onSuccess(statusCode: Int, headers: h8.o_2, responseString: String, dataObject: JSONObject?, dataArray: JSONArray?) {
		activity.hideLoader()
		val adapter = activity.binding.entriesGrid.adapter as DiaryEntriesAdapter
		// The cast assumes entriesGrid holds a DiaryEntriesAdapter; a null dataArray is handed
		// over unchecked.
		adapter.items = dataArray
		adapter.notifyDataSetChanged()
	}
}
