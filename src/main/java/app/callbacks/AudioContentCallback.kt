/*
 * Loads an audio item into the player screen. It shows the title and author, starts
 * PlaybackControlsService with those values under the SHOW action, starts the first media channel
 * from the main stream URL, and records optional video and second-audio URLs plus the feedback and
 * favourite flags. A JSONException at any step skips the steps after it, hides the loader and
 * shows the error; on success this method does not hide the loader itself.
 */
package app.callbacks

import android.content.Intent
import okhttp3.Headers
import ie.obvotra.insight.activities.AudioPlayerActivity
import ie.obvotra.insight.services.PlaybackControlsService
import network.ResponseHandler
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class AudioContentCallback(val activity: AudioPlayerActivity) : ResponseHandler {

    override fun onError(statusCode: Int, responseString: String?) {
        activity.hideLoader()
        activity.showToast(responseString)
    }

    override fun onSuccess(statusCode: Int, headers: Headers, responseString: String, json: JSONObject?, jsonArray: JSONArray?) {
        try {
            // json must be non-null here, because the !! assertion throws a NullPointerException
            // otherwise.
            val title: String = json!!.getString("title")
            val authorName: String = json.getJSONObject("author").getString("full_name")

            activity.binding.txtTitle.text = title
            activity.binding.txtAuthorName.text = authorName

            // Start background service
            val intent = Intent(activity, PlaybackControlsService::class.java)
            intent.putExtra("title", title)
            intent.putExtra("author_name", authorName)
            intent.action = "SHOW"
            activity.startService(intent)

            // This is read after the service has started, so a missing audio_file still leaves the
            // title, author and service in place.
            val audioUrl: String = json.getJSONObject("audio_file").getString("url_stream")
            activity.startMediaChannel(1, audioUrl, false, null, activity)

            if (!json.isNull("video_file")) {
                activity.primaryUrl = json.getJSONObject("video_file").getString("url_stream")
            }
            if (!json.isNull("audio_file2")) {
                activity.secondaryUrl = json.getJSONObject("audio_file2").getString("url_stream")
                activity.binding.playbackControls.setToggleAudioEnabled(true)
            }
            // Any value above zero counts as true, so 2 enables feedback just as 1 does; the
            // toolbox flag below follows the same rule.
            activity.feedbackEnabled = json.getInt("feedback") > 0
            activity.isFavourite = json.getInt("toolbox") > 0
            activity.updateHeartIcon()
        } catch (e: JSONException) {
            activity.hideLoader()
            activity.showToast("Error retrieving content - " + e.message)
        }
    }
}
