package bindings

import android.widget.RelativeLayout
import android.widget.ScrollView
import ie.obvotra.insight.Components.GridViewNoScroll
import ie.obvotra.insight.Components.HeaderBanner
import ie.obvotra.insight.Components.SubscribeButtonSmall

/**
 * Views of activity_exercise_topic: the banner, the Subscribe button and the topic's content grid.
 */
class ExerciseTopicBinding(
    @JvmField val root: RelativeLayout,
    @JvmField val btnSubscribe: SubscribeButtonSmall,
    @JvmField val grdContent: GridViewNoScroll,
    @JvmField val headerBanner: HeaderBanner,
    @JvmField val scrollView: ScrollView
)
