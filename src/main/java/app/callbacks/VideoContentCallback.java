/*
 * Fills the video screen from a content response. It sets the title and author, shows the playback
 * controls service, and starts media channel 1 on the activity's surface with the activity as
 * listener. It loads subtitles when present and sets the feedback and favourite flags. A missing
 * field raises JSONException, which hides the loader and shows a toast; steps already done before
 * the failure stay applied.
 */
package app.callbacks;

import android.content.Intent;

import okhttp3.Headers;
import network.ResponseHandler;
import network.ApiClient;
import app.listeners.SubtitleLoadCallback;

import ie.obvotra.insight.activities.VideoPlayerActivity;
import ie.obvotra.insight.services.PlaybackControlsService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class VideoContentCallback implements ResponseHandler {

  public final VideoPlayerActivity activity;

  public VideoContentCallback(VideoPlayerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSuccess(int resultCode, Headers headers, String content, JSONObject data, JSONArray dataArray) {
    try {
      String title = data.getString("title");
      String videoUrl = data.getJSONObject("video_file").getString("url_stream");
      String authorName = data.getJSONObject("author").getString("full_name");

      activity.binding.txtTitle.setText(title);
      activity.binding.txtAuthorName.setText(authorName);

      Intent playbackService = new Intent(activity, PlaybackControlsService.class);
      playbackService.putExtra("title", title);
      playbackService.putExtra("author_name", authorName);
      playbackService.setAction("SHOW");
      activity.startService(playbackService);

      // Channel 1 without looping; the activity receives the channel's ready, update and complete
      // callbacks.
      activity.startMediaChannel(1, videoUrl, false, activity.surface, activity);

      // Both checks are needed: a subtitle_file that is present but JSON null would make
      // getJSONObject throw.
      if (data.has("subtitle_file") && !data.isNull("subtitle_file")) {
        int subtitleFileId = data.getJSONObject("subtitle_file").getInt("id");
        ApiClient.get("app/downloads/" + subtitleFileId, null, new SubtitleLoadCallback(activity.binding.subtitleBar));
        activity.binding.playbackControls.setToggleSubtitlesEnabled(true);
      }

      // Any count above zero sets the flag, so 0 means false and 2 means true.
      activity.feedbackPending = data.getInt("feedback") > 0;

      activity.favourite = data.getInt("toolbox") > 0;
      activity.updateFavouriteIcon();
    } catch (JSONException e) {
      activity.hideLoader();
      activity.showToast("Error retrieving content - " + e.getMessage());
    }
  }

  @Override
  public void onError(int error, String message) {
    activity.hideLoader();
    activity.showToast(message);
  }
}
