/*
 * Downloads the list of background files and then each file before moving on to HomeActivity.
 * onStart calls startDownload until a list has been received, and the response is stored in files.
 * downloadNextFile then walks that list one entry at a time: each finished, failed, cached or
 * unparsable entry advances currentFileIndex and calls downloadNextFile again. Progress and status
 * messages go to the bound views, and failures are counted in failedCount. When the index reaches
 * the end, the user is sent home if nothing failed; otherwise the retry button is shown.
 */
package ie.obvotra.insight.activities

import app.listeners.ScreenActionClickListener
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import network.ApiClient
import app.callbacks.BottomBarActivity
import app.callbacks.FilteredToolboxCallback
import bindings.DownloadBackgroundFilesBinding
import okhttp3.Headers
import ie.obvotra.insight.Components.HeaderBannerSmall
import ie.obvotra.insight.R
import java.io.File
import listeners.FileDownloadListener
import network.ResponseHandler
import app.core.DownloadCache
import network.FileDownloader
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

class DownloadBackgroundFilesActivity : BottomBarActivity() {

    /**
     * The response array from app/background-files; each element is read as an object with "url"
     * and "filename" strings.
     */
    var files: JSONArray? = null

    /**
     * Index of the entry being handled; it equals files.length() once every entry has been
     * visited.
     */
    var currentFileIndex = 0
    var failedCount = 0

    /**
     * Set only on a successful list response, so after an error it stays false and the next
     * onStart requests the list again.
     */
    var filesLoaded = false

    lateinit var binding: DownloadBackgroundFilesBinding


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = inflateContent(R.layout.activity_download_background_files)
        // Look up the layout's views; a missing one is reported by its resource name
        var missingId = R.id.btnRetry
        val btnRetry = ApiClient.findChildViewById(view, R.id.btnRetry) as Button?
        if (btnRetry != null) {
            missingId = R.id.headerBanner
            val headerBanner = ApiClient.findChildViewById(view, R.id.headerBanner) as HeaderBannerSmall?
            if (headerBanner != null) {
                missingId = R.id.progressBar
                val progressBar = ApiClient.findChildViewById(view, R.id.progressBar) as ProgressBar?
                if (progressBar != null) {
                    missingId = R.id.txtProgressPercent
                    val txtProgressPercent = ApiClient.findChildViewById(view, R.id.txtProgressPercent) as TextView?
                    if (txtProgressPercent != null) {
                        missingId = R.id.txtText
                        val txtText = ApiClient.findChildViewById(view, R.id.txtText) as TextView?
                        if (txtText != null) {
                            binding = DownloadBackgroundFilesBinding(btnRetry, headerBanner, progressBar, txtProgressPercent, txtText)
                            binding.btnRetry.setOnClickListener(ScreenActionClickListener(this, 4))

                            hideOverlay()
                            return
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onStart() {
        super.onStart()
        if (!filesLoaded) {
            startDownload()
        }
    }


    fun startDownload() {
        showLoader("Retrieving files")
        // Only the failure count is reset here; currentFileIndex is reset once a non-empty list
        // arrives in onSuccess.
        failedCount = 0

        binding.btnRetry.visibility = View.GONE

        ApiClient.get("app/background-files", null, FilteredToolboxCallback(this, object :
            ResponseHandler {

            override fun onSuccess(statusCode: Int, headers: Headers, responseString: String, response: JSONObject?, responseArray: JSONArray?) {
                hideLoader()
                filesLoaded = true
                // An empty or missing array shows a toast and, with nothing to download, opens home.
                if (responseArray != null && responseArray.length() > 0) {
                    files = responseArray
                    currentFileIndex = 0
                    downloadNextFile()
                } else {
                    showToast("No files found...")
                    launchActivityNewTask(HomeActivity::class.java, null, true)
                }
            }

            // On error the message replaces the status text and the retry button becomes visible
            // again, since startDownload hid it.
            override fun onError(statusCode: Int, errorMessage: String?) {
                hideLoader()
                showStatus(errorMessage)
                binding.btnRetry.visibility = View.VISIBLE
            }

        }))
    }

    fun downloadNextFile() {
        if (files != null && files!!.length() > 0) {
            // Computed from the entries already finished: with 8 files, index 3 gives 3/8*100 =
            // 37.5, truncated to 37; the final call at index 8 shows 100%.
            val progress = (currentFileIndex.toFloat() / files!!.length().toFloat() * 100).toInt()
            binding.txtProgressPercent.text = progress.toString() + "%"
            binding.progressBar.progress = progress
        }
        if (currentFileIndex < files!!.length()) {
            try {
                val file = files!!.getJSONObject(currentFileIndex)
                val url = file.getString("url")
                val filename = file.getString("filename")

                showStatus("We're just setting everything up for you...")

                val context = applicationContext

                val listener = object : FileDownloadListener {
                    override fun onFileDownloaded(path: String) {
                        showStatus("File downloaded!")
                        currentFileIndex++
                        downloadNextFile()
                    }

                    override fun onDownloadFailed() {
                        showStatus("Error downloading file")
                        failedCount++
                        currentFileIndex++
                        downloadNextFile()
                    }
                }

                // A file already recorded in DownloadCache is not fetched again; the listener is
                // called directly with its path under filesDir, so the entry advances like a
                // completed download.
                if (DownloadCache.isDownloaded(context, filename)) {
                    listener.onFileDownloaded(File(context.filesDir, filename).absolutePath)
                } else {
                    FileDownloader.DownloadTask(context, url, filename, listener).execute()
                }
            } catch (e: JSONException) {
                showStatus("Error parsing file details")
                currentFileIndex++
                downloadNextFile()

            }

        } else {
            showStatus("All files downloaded")
            // Example: failedCount 1 reads "1 file did not download...", and 2 reads "2 files did
            // not download...". HomeActivity opens only when failedCount is 0.
            if (failedCount > 0) {
                showStatus((failedCount)
                    .toString() + " " + (if (failedCount > 1) "files" else "file") + " did not download successfully. Please tap Retry to complete download.")
                binding.btnRetry.visibility = View.VISIBLE
            } else {
                launchActivityNewTask(HomeActivity::class.java, null, true)
            }

        }
    }


    /**
     * Every status update is logged through Timber and also replaces the text in txtText.
     */
    fun showStatus(message: String?) {
        Timber.d(message)
        binding.txtText.text = message
    }

    companion object {
        const val DEFAULT_ID = 0
    }
}
