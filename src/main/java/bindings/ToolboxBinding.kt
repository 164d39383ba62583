package bindings

import android.widget.LinearLayout

/**
 * The views of activity_toolbox: the container that holds one panel per topic.
 */
class ToolboxBinding(
    @JvmField val root: LinearLayout,
    @JvmField val container: LinearLayout
)
