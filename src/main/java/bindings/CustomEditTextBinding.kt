package bindings

import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import ie.obvotra.insight.Components.VisibilityToggle

/**
 * The views of component_custom_edit_text.
 */
class CustomEditTextBinding(
    @JvmField val root: LinearLayout,
    @JvmField val editText: EditText,
    @JvmField val txtHint: TextView,
    @JvmField val visibilityToggle: VisibilityToggle
)
