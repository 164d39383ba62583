/*
 * Sets up a breathing exercise screen from its response. It shows the title, passes the four
 * timings to the breathing circle, shows the formatted total time, optionally starts background
 * audio with its toggle button visible, and records whether feedback is on. The loader is hidden
 * first, and updateControls runs last whether parsing succeeded or not.
 */
package app.callbacks

import android.view.View
import okhttp3.Headers
import ie.obvotra.insight.activities.BreathingActivity
import network.ResponseHandler
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import utils.TimeFormatter

class BreathingCallback(val activity: BreathingActivity) : ResponseHandler {

    override fun onError(statusCode: Int, responseString: String?) {
        activity.hideLoader()
        activity.showToast(responseString)
    }

    override fun onSuccess(statusCode: Int, headers: Headers, responseString: String, json: JSONObject?, jsonArray: JSONArray?) {
        activity.hideLoader()
        try {
            val title: String = json!!.getString("title")
            activity.binding.txtTitle.text = title

            val breathingExercise: JSONObject = json.getJSONObject("breathing_exercise")
            val totalSeconds = breathingExercise.getInt("total_seconds")
            val breatheInSeconds = breathingExercise.getInt("breathe_in_seconds")
            val holdSeconds = breathingExercise.getInt("hold_seconds")
            val breatheOutSeconds = breathingExercise.getInt("breathe_out_seconds")
            // All four timings are read before setTimings, so a missing one leaves the circle
            // untouched.
            activity.binding.breathingCircle.setTimings(totalSeconds, breatheInSeconds, holdSeconds,  breatheOutSeconds)

            activity.binding.txtTimer.text = TimeFormatter.format(totalSeconds)

            // Without audio_file2, the audio toggle keeps its prior visibility and no media
            // channel starts.
            if (!json.isNull("audio_file2")) {
                val audioUrl: String = json.getJSONObject("audio_file2").getString("url_stream")
                activity.binding.btnToggleAudio.visibility = View.VISIBLE
                activity.startMediaChannel(1, audioUrl, true, null, activity)
            }
            activity.feedbackEnabled = json.getInt("feedback") > 0
        } catch (e: JSONException) {
            activity.showToast("Error loading content - " + e.message)
        }
        activity.updateControls()
    }
}
