/*
 * Checks only that a file with that exact name exists in internal storage; its size and contents
 * are not examined.
 */
package app.core;

import android.content.Context;

import java.io.File;

/**
 * Background files are stored under their own name in the app's files directory.
 */
public class DownloadCache {
    public static boolean isDownloaded(Context context, String filename) {
        return new File(context.getFilesDir(), filename).exists();
    }
}
