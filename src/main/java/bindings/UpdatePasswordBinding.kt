package bindings

import android.widget.Button
import android.widget.LinearLayout
import ie.obvotra.insight.Components.CustomEditText

/**
 * Views of activity_update_password: the new password, its confirmation and the Save button.
 */
class UpdatePasswordBinding(
    @JvmField val root: LinearLayout,
    @JvmField val confirmPasswordInput: CustomEditText,
    @JvmField val passwordInput: CustomEditText,
    @JvmField val saveBtn: Button
)
