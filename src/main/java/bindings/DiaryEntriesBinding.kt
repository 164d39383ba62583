package bindings

import android.widget.GridView
import android.widget.LinearLayout
import ie.obvotra.insight.Components.HeaderBannerSmall

/**
 * Views of activity_diary_entries: the grid of a child's diary entries under its header.
 */
class DiaryEntriesBinding(
    @JvmField val root: LinearLayout,
    @JvmField val grdDiaryEntries: GridView,
    @JvmField val headerBanner: HeaderBannerSmall
)
