package bindings

import android.widget.Button
import ie.obvotra.insight.Components.CustomEditText
import ie.obvotra.insight.Components.PopupForm

/**
 * The views of activity_login.
 */
class LoginBinding(
    @JvmField val forgotPasswordBtn: Button,
    @JvmField val loginBtn: Button,
    @JvmField val popupForm: PopupForm,
    @JvmField val txtEmail: CustomEditText,
    @JvmField val txtPassword: CustomEditText
)
