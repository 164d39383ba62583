package bindings

import android.widget.LinearLayout
import android.widget.TextView

/**
 * The views of component_arrow_button.
 */
class ArrowButtonBinding(
    @JvmField val root: LinearLayout,
    @JvmField val textView: TextView
)
