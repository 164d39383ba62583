package bindings

import android.widget.Button
import android.widget.LinearLayout
import ie.obvotra.insight.Components.ListViewNoScroll

/**
 * Views of activity_children: the children list and the Add child button.
 */
class ChildrenBinding(
    @JvmField val root: LinearLayout,
    @JvmField val addChildBtn: Button,
    @JvmField val lstChildren: ListViewNoScroll
)
