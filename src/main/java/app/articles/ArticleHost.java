/*
 * Stores the screen as an untyped reference. onCount casts it to DownloadsActivity, so a host
 * built around any other screen throws ClassCastException when a count arrives.
 */
package app.articles;

import app.interfaces.LinkClickListener;
import ie.obvotra.insight.activities.DownloadBackgroundFilesActivity;
import ie.obvotra.insight.activities.DownloadsActivity;

/**
 * Holds the screen that reports come back to: the article whose links open content, the home
 * screen behind the welcome dialog, the downloads screen that counts new files.
 */
public final class ArticleHost implements LinkClickListener {
    public final Object activity;

    public ArticleHost(Object activity) {
        this.activity = activity;
    }

    /**
     * The number of background files that are not stored yet: they are downloaded when there are
     * any.
     */
    public void onCount(int count) {
        DownloadsActivity downloads = (DownloadsActivity) activity;
        downloads.hideLoader();
        // A count of 3 opens the download screen with no extras. A count of 0 or a negative count
        // shows the toast instead.
        if (count > 0) {
            downloads.launchActivity(null, DownloadBackgroundFilesActivity.class);
        } else {
            downloads.showToast("All files are downloaded");
        }
    }
}
