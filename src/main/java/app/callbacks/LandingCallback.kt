/*
 * Completes sign-in. A successful response is stored through ApiConfig, a push token is
 * registered, the subscribed flag is set and the home screen opens as a new task.
 */
package app.callbacks

import okhttp3.Headers

import android.preference.PreferenceManager
import network.ResponseHandler
import ie.obvotra.insight.activities.HomeActivity
import ie.obvotra.insight.activities.LandingActivity
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import utils.ApiConfig

class LandingCallback(private val activity: LandingActivity): ResponseHandler {
	/**
	 * On error every default shared preference is cleared before the toast, so stored values do
	 * not outlive a failed call.
	 */
	override fun onError(code: Int, message: String?) {
		activity.hideLoader()
		val pref = PreferenceManager.getDefaultSharedPreferences(activity.applicationContext)
		pref.edit().clear().apply()
		activity.showToast(message)
	}

	override fun onSuccess(code: Int, headers: Headers, responseString: String, dataObject: JSONObject?, dataArray: JSONArray?) {
		activity.hideLoader()
		try {
			ApiConfig.save(dataObject)
			activity.registerPushToken()
			// Any subscribed value above zero counts as subscribed. Because save and
			// registerPushToken run first, a missing key still leaves those two steps done.
			ApiConfig.subscribed = dataObject!!.getInt("subscribed") > 0
			activity.launchActivityNewTask(HomeActivity::class.java, null, true)
		} catch (e: JSONException) {
			activity.showToast(e.message)
		}
	}
}
