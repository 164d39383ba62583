package bindings

import android.widget.LinearLayout
import android.widget.TextView
import ie.obvotra.insight.Components.HeaderBannerSmall

/**
 * Views of activity_diary_entry: one diary entry's header and text.
 */
class DiaryEntryBinding(
    @JvmField val root: LinearLayout,
    @JvmField val headerBannerSmall: HeaderBannerSmall,
    @JvmField val txtText: TextView
)
