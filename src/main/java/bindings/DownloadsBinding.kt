package bindings

import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import ie.obvotra.insight.Components.HeaderBannerSmall

/**
 * The views of activity_downloads.
 */
class DownloadsBinding(
    @JvmField val root: LinearLayout,
    @JvmField val clearCacheBtn: Button,
    @JvmField val downloadBtn: Button,
    @JvmField val headerBanner: HeaderBannerSmall,
    @JvmField val txtText: TextView
)
