package bindings

import android.widget.TextView
import ie.obvotra.insight.Components.HeaderBannerSmall
import ie.obvotra.insight.Components.ListViewNoScroll
import ie.obvotra.insight.Components.SubscribeButtonSmall

/**
 * Views of activity_podcast_topic: header, title, description, Subscribe button and episode list.
 */
class PodcastTopicBinding(
    @JvmField val btnSubscribe: SubscribeButtonSmall,
    @JvmField val headerBannerSmall: HeaderBannerSmall,
    @JvmField val lstContent: ListViewNoScroll,
    @JvmField val txtTopicDescription: TextView,
    @JvmField val txtTopicTitle: TextView
)
