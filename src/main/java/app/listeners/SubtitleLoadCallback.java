/*
 * Handles the response to a subtitles request. On success it passes the raw response text to the
 * SubtitleBar and ignores the parsed JSON arguments. On error it only writes a debug log, and the
 * bar is left untouched.
 */
package app.listeners;

import okhttp3.Headers;

import network.ResponseHandler;

import ie.obvotra.insight.Components.SubtitleBar;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

public final class SubtitleLoadCallback implements ResponseHandler {
    public final SubtitleBar bar;

    public SubtitleLoadCallback(SubtitleBar subtitleBar) {
        this.bar = subtitleBar;
    }

    @Override
    public final void onError(int statusCode, String message) {
        Timber.tag("SubtitleBar").d("Error retrieving subtitles file - " + message);
    }

    @Override
    public final void onSuccess(int statusCode, Headers headers, String responseString, JSONObject dataObject, JSONArray dataArray) {
        this.bar.setSubtitlesString(responseString);
    }
}
