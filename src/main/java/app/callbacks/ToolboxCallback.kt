/*
 * Rebuilds the toolbox screen from a topics array. Each topic becomes a ContentsPanel with its
 * title, description and contents, styled by whether any content item has type_id 2, and spacers
 * are then inserted between the panels. The container is emptied first, so a repeated response
 * replaces the panels instead of adding more.
 */
package app.callbacks

import okhttp3.Headers

import android.widget.LinearLayout
import android.widget.Space
import network.ResponseHandler
import ie.obvotra.insight.Components.ContentsPanel
import ie.obvotra.insight.R
import ie.obvotra.insight.activities.ToolboxActivity
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

class ToolboxCallback(private val activity: ToolboxActivity): ResponseHandler {
	override fun onError(code: Int, message: String?) {
		activity.hideLoader()
		activity.showToast(message)
	}

	override fun onSuccess(statusCode: Int, headers: Headers, responseString: String, dataObject: JSONObject?, dataArray: JSONArray?) {
		activity.hideLoader()
		activity.binding.container.removeAllViews()
		if (dataArray != null) {
			try {
				val count = dataArray.length()
				for (i in 0 until count) {
					val topic = dataArray.getJSONObject(i)
					val title = topic.getString("title")
					val description = topic.getString("description")
					val contents = topic.getJSONArray("contents")

					val contentsPanel = ContentsPanel(activity.applicationContext)
					var hasAudio = false
					// A bad item inside contents is only logged, and the panel is still added
					// using whatever hasAudio value was found so far.
					try {
						// Panels holding an item with type 2 get style 1, all others style 2
						val contentCount = contents.length()
						for (idx in 0 until contentCount) {
							val item = contents.getJSONObject(idx)
							val typeId = item.getInt("type_id")
							if (typeId == 2) {
								hasAudio = true
								break
							}
						}
					} catch (e: JSONException) {
						Timber.e(e)
					}

					val style = if (hasAudio) 1 else 2
					contentsPanel.setContents(title, description, contents, false, style)
					contentsPanel.setListener(activity)
					activity.binding.container.addView(contentsPanel)
				}

				//Adds spacer views between the content panels
				val context = activity.applicationContext
				val container = activity.binding.container
				// Starting at index 1 and stepping by 2 puts a spacer after each panel except the
				// last, because each insert shifts later panels up by one. Panels A, B and C
				// become A, S, B, S, C.
				var i = 1
				while (i < container.childCount) {
					val spacerView = Space(context)
					val width = context.resources.getDimension(R.dimen.double_padding).toInt()
					val height = context.resources.getDimension(R.dimen.double_padding).toInt()
					spacerView.layoutParams = LinearLayout.LayoutParams(width, height)
					container.addView(spacerView, i)
					i += 2
				}
			} catch (e: JSONException) {
				activity.showToast("Error retrieving topic information - ${e.message}")
			}
		}
	}
}
