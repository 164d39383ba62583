/*
 * Reports to the ArticleHost how many items a toolbox response returned, reporting 0 when the
 * request fails.
 */
package app.callbacks;

import app.articles.ArticleHost;
import okhttp3.Headers;
import network.ResponseHandler;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CountingToolboxCallback implements ResponseHandler {
  public final ArticleHost callback;

  public CountingToolboxCallback(ArticleHost callback) {
    this.callback = callback;
  }

  @Override
  public void onSuccess(int resultCode, Headers headers, String content, JSONObject data, JSONArray dataArray) {
    // The count is the length of dataArray, and the data object is ignored.
    callback.onCount(dataArray.length());
  }

  @Override
  public void onError(int error, String message) {
    callback.onCount(0);
  }
}
