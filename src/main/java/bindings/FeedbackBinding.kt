package bindings

import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import ie.obvotra.insight.Components.BodySelector
import ie.obvotra.insight.Components.FeedbackTitle
import ie.obvotra.insight.Components.GridViewNoScroll
import ie.obvotra.insight.Components.MoodSelector

/**
 * Views of activity_feedback: mood and body selectors, step titles, recommended content grid and
 * the Skip and Home buttons.
 */
class FeedbackBinding(
    @JvmField val bodySelector: BodySelector,
    @JvmField val btnHome: Button,
    @JvmField val btnSkip: Button,
    @JvmField val floatingHighlight: LinearLayout,
    @JvmField val grdContent: GridViewNoScroll,
    @JvmField val moodSelector: MoodSelector,
    @JvmField val root: ScrollView,
    @JvmField val title2: FeedbackTitle,
    @JvmField val title3: FeedbackTitle
)
