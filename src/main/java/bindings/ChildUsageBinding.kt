package bindings

import android.widget.TextView
import ie.obvotra.insight.Components.HeaderBannerSmall
import ie.obvotra.insight.Components.ListViewNoScroll

/**
 * Views of activity_child_usage: one content type's usage list, count and total time.
 */
class ChildUsageBinding(
    @JvmField val headerBannerSmall: HeaderBannerSmall,
    @JvmField val lstUsage: ListViewNoScroll,
    @JvmField val txtContentTypeName: TextView,
    @JvmField val txtUsageCount: TextView,
    @JvmField val txtUsageTime: TextView
)
