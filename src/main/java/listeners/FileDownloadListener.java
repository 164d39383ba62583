/*
 * Callback for the end of a file download: its path, or failure.
 */
package listeners;

public interface FileDownloadListener {
    void onFileDownloaded(String path);

    void onDownloadFailed();
}
