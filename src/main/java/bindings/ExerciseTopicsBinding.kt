package bindings

import android.widget.ListView
import android.widget.RelativeLayout
import ie.obvotra.insight.Components.HeaderBanner

/**
 * Views of activity_exercise_topics: the banner and the list of exercise topics.
 */
class ExerciseTopicsBinding(
    @JvmField val root: RelativeLayout,
    @JvmField val headerBanner: HeaderBanner,
    @JvmField val lstTopics: ListView
)
