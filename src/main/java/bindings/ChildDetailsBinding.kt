package bindings

import android.widget.Button
import android.widget.LinearLayout
import ie.obvotra.insight.Components.HeaderBannerSmall
import ie.obvotra.insight.Components.ListViewNoScroll

/**
 * Views of activity_child_details: the child's name, usage per content type and the diary button.
 */
class ChildDetailsBinding(
    @JvmField val root: LinearLayout,
    @JvmField val headerBannerSmall: HeaderBannerSmall,
    @JvmField val lstContentTypeUsage: ListViewNoScroll,
    @JvmField val viewDiaryBtn: Button
)
