package bindings

import android.widget.GridView
import android.widget.RelativeLayout
import ie.obvotra.insight.Components.HeaderBanner

/**
 * Views of activity_podcast_topics: the banner and the grid of podcast topics.
 */
class PodcastTopicsBinding(
    @JvmField val root: RelativeLayout,
    @JvmField val grdTopics: GridView,
    @JvmField val headerBanner: HeaderBanner
)
