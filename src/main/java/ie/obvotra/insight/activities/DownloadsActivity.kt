/*
 * Shows which files are stored in the app's private files directory and offers buttons to download
 * files and to clear the cache. onCreate binds the four views. onStart attaches the two click
 * handlers and rebuilds the file list each time the activity starts, so the text picks up files
 * added or removed while it was away.
 */
package ie.obvotra.insight.activities

import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import network.ApiClient
import app.callbacks.BottomBarActivity
import clicks.ActivityClickListener
import app.ui.clicks.ClickHandler
import bindings.DownloadsBinding
import ie.obvotra.insight.Components.HeaderBannerSmall
import ie.obvotra.insight.R

class DownloadsActivity : BottomBarActivity() {

    lateinit var binding: DownloadsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = inflateContent(R.layout.activity_downloads)
        // Look up the layout's views; a missing one is reported by its resource name
        var missingId = R.id.clearCacheBtn
        val clearCacheBtn = ApiClient.findChildViewById(view, R.id.clearCacheBtn) as Button?
        if (clearCacheBtn != null) {
            missingId = R.id.downloadBtn
            val downloadBtn = ApiClient.findChildViewById(view, R.id.downloadBtn) as Button?
            if (downloadBtn != null) {
                missingId = R.id.headerBanner
                val headerBanner = ApiClient.findChildViewById(view, R.id.headerBanner) as HeaderBannerSmall?
                if (headerBanner != null) {
                    missingId = R.id.txtText
                    val txtText = ApiClient.findChildViewById(view, R.id.txtText) as TextView?
                    if (txtText != null) {
                        binding = DownloadsBinding(view as LinearLayout, clearCacheBtn, downloadBtn, headerBanner, txtText)
                        return
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onStart() {
        super.onStart()
        // Because the listeners are set here rather than in onCreate, they are replaced on every
        // start.
        binding.downloadBtn.setOnClickListener(ClickHandler(4, this))
        binding.clearCacheBtn.setOnClickListener(ActivityClickListener(6, this))
        showFileList()
    }

    fun showFileList() {
        // Context.fileList returns the names of files in the app's filesDir, the same directory
        // DownloadBackgroundFilesActivity uses for the paths of cached downloads.
        val fileList = applicationContext.fileList()
        val sb = StringBuilder()
        // Newlines depend on the index in the full list rather than on a count of kept names, so
        // skipped names affect where separators fall.
        for (i in fileList.indices) {
            if (fileList[i].endsWith(".json") || fileList[i].endsWith(".lock"))
                continue
            sb.append(fileList[i])
            // A newline is added after every kept name except at the last index, and one left
            // after a skipped last entry is trimmed: ["a.mp3", "b.json", "c.mp3"] shows "a.mp3\nc.mp3".
            if (i < fileList.size - 1) {
                sb.append("\n")
            }
        }
        binding.txtText.text = sb.toString().trimEnd('\n')
    }

    companion object {
        const val DEFAULT_ID = 0
    }

}
