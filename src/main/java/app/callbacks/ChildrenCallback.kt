/*
 * Puts the children array into the lstChildren adapter and shows that list only when the array has
 * entries.
 */
package app.callbacks

import okhttp3.Headers

import android.view.View
import network.ResponseHandler
import ie.obvotra.insight.activities.ChildrenActivity
import org.json.JSONArray
import org.json.JSONObject
import app.adapters.ChildrenAdapter

class ChildrenCallback(private val activity: ChildrenActivity): ResponseHandler {
	override fun onError(code: Int, message: String?) {
		activity.hideLoader()
		activity.showToast(message)
	}

	override fun onSuccess(statusCode: Int, headers: Headers, responseString: String, dataObject: JSONObject?, dataArray: JSONArray?) {
		activity.hideLoader()
		dataArray?.let {
			// A null or empty array leaves the list's visibility and its adapter's items as they
			// were.
			if (it.length() > 0) {
				activity.binding.lstChildren.visibility = View.VISIBLE
				val adapter = activity.binding.lstChildren.adapter as ChildrenAdapter
				adapter.items = it
				adapter.notifyDataSetChanged()
			}
		}
	}
}
