package app.analytics;

import app.events.ResultCallback;
import app.events.ResultEvent;

public final class NoOpResultHandler implements ResultCallback {

  public static final NoOpResultHandler INSTANCE = new NoOpResultHandler();

  @Override
  public final void onResult(ResultEvent resultEvent) {
    // This method never returns normally: both this line and the throw raise NullPointerException.
    resultEvent.getClass();
    throw null;
  }
}
