package bindings

import android.widget.Button
import android.widget.LinearLayout
import ie.obvotra.insight.Components.CustomEditText
import ie.obvotra.insight.Components.NumberSelector
import ie.obvotra.insight.Components.PopupForm

/**
 * Views of activity_add_child: the child's first name, the age selector and the Add button.
 */
class AddChildBinding(
    @JvmField val root: LinearLayout,
    @JvmField val addChildBtn: Button,
    @JvmField val numberSelector: NumberSelector,
    @JvmField val popupForm: PopupForm,
    @JvmField val txtFirstName: CustomEditText
)
