package bindings

import android.widget.Button
import android.widget.LinearLayout
import ie.obvotra.insight.Components.ExpandButton

/**
 * The views of activity_register_parent_teen.
 */
class RegisterParentTeenBinding(
    @JvmField val root: LinearLayout,
    @JvmField val btnNext: Button,
    @JvmField val btnParent: ExpandButton,
    @JvmField val btnTeenager: ExpandButton
)
