/*
 * Wraps another ResponseHandler and filters toolbox responses against the local download cache
 * before forwarding them. Errors pass through unchanged.
 */
package app.callbacks;

import app.core.DownloadCache;
import okhttp3.Headers;
import network.ResponseHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Passes on only those toolbox items whose file has not been downloaded yet. The data object is
 * not passed on.
 */
public final class FilteredToolboxCallback implements ResponseHandler {

  public final BottomBarActivity activity;
  public final ResponseHandler callback;

  public FilteredToolboxCallback(BottomBarActivity activity, ResponseHandler callback) {
    this.activity = activity;
    this.callback = callback;
  }

  @Override
  public void onSuccess(int resultCode, Headers headers, String content, JSONObject data, JSONArray dataArray) {
    // Starts empty, so a null or empty response still forwards an empty array, never null.
    JSONArray notStoredList = new JSONArray();

    if (dataArray != null && dataArray.length() > 0) {
      for (int i = 0; i < dataArray.length(); i++) {
        try {
          JSONObject item = dataArray.getJSONObject(i);
          // An item without a filename throws JSONException; it is logged and skipped, and the
          // remaining items are still checked.
          String filename = item.getString("filename");

          // For example, with three items of which one is already downloaded, two are forwarded.
          if (!DownloadCache.isDownloaded(activity.getApplicationContext(), filename)) {
            notStoredList.put(item);
          }
        } catch (JSONException e) {
          Timber.e(e);
        }
      }
    }

    callback.onSuccess(resultCode, headers, content, null, notStoredList);
  }

  @Override
  public void onError(int error, String message) {
    callback.onError(error, message);
  }
}
