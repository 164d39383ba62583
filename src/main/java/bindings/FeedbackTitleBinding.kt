package bindings

import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

/**
 * Views of component_feedback_title: the title text and its highlight strip.
 */
class FeedbackTitleBinding(
    @JvmField val root: RelativeLayout,
    @JvmField val llHighlight: LinearLayout,
    @JvmField val txtText: TextView
)
