package bindings

import android.widget.Button
import android.widget.LinearLayout
import ie.obvotra.insight.Components.NumberSelector
import ie.obvotra.insight.Components.PopupForm

/**
 * The views of activity_register_set_age.
 */
class RegisterSetAgeBinding(
    @JvmField val root: LinearLayout,
    @JvmField val numberSelector: NumberSelector,
    @JvmField val popupForm: PopupForm,
    @JvmField val saveBtn: Button
)
