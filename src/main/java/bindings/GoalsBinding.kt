package bindings

import android.widget.Button
import android.widget.LinearLayout
import ie.obvotra.insight.Components.PopupForm

/**
 * Views of activity_goals: the list of goal rows and the Save button.
 */
class GoalsBinding(
    @JvmField val root: LinearLayout,
    @JvmField val btnSaveGoals: Button,
    @JvmField val llGoals: LinearLayout,
    @JvmField val popupForm: PopupForm
)
