/*
 * Places the diary entries array in the adapter of the grdDiaryEntries grid and redraws it after
 * hiding the loader.
 */
package app.callbacks

import okhttp3.Headers

import network.ResponseHandler
import ie.obvotra.insight.activities.DiaryEntriesActivity
import org.json.JSONArray
import org.json.JSONObject
import app.adapters.DiaryEntryAdapter

class DiaryEntriesCallback(private val activity: DiaryEntriesActivity): ResponseHandler {
	/**
	 * On failure the grid keeps the entries it already showed, and only a toast reports the
	 * message.
	 */
	override fun onError(code: Int, message: String?) {
		activity.hideLoader()
		activity.showToast(message)
	}

	override fun onSuccess(statusCode: Int, headers: Headers, responseString: String, dataObject: JSONObject?, dataArray: JSONArray?) {
		activity.hideLoader()
		val adapter = activity.binding.grdDiaryEntries.adapter as DiaryEntryAdapter
		// The cast assumes grdDiaryEntries holds a DiaryEntryAdapter; a null dataArray is handed
		// over unchecked.
		adapter.items = dataArray
		adapter.notifyDataSetChanged()
	}
}
