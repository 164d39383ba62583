package bindings

import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import ie.obvotra.insight.Components.HeaderBannerSmall

/**
 * The views of activity_download_background_files.
 */
class DownloadBackgroundFilesBinding(
    @JvmField val btnRetry: Button,
    @JvmField val headerBanner: HeaderBannerSmall,
    @JvmField val progressBar: ProgressBar,
    @JvmField val txtProgressPercent: TextView,
    @JvmField val txtText: TextView
)
