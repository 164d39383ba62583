package bindings

import android.widget.Button
import android.widget.LinearLayout
import ie.obvotra.insight.Components.CustomEditText
import ie.obvotra.insight.Components.PopupForm

/**
 * The views of activity_forgot_password.
 */
class ForgotPasswordBinding(
    @JvmField val root: LinearLayout,
    @JvmField val popupForm: PopupForm,
    @JvmField val resetPasswordBtn: Button,
    @JvmField val txtNewPassword: CustomEditText,
    @JvmField val txtResetCode: CustomEditText
)
