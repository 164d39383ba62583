package bindings

import android.widget.Button
import android.widget.CheckBox
import ie.obvotra.insight.Components.CustomEditText
import ie.obvotra.insight.Components.PopupForm

/**
 * The views of activity_register.
 */
class RegisterBinding(
    @JvmField val allowEmails: CheckBox,
    @JvmField val popupForm: PopupForm,
    @JvmField val registerBtn: Button,
    @JvmField val txtEmail: CustomEditText,
    @JvmField val txtFirstName: CustomEditText,
    @JvmField val txtLastName: CustomEditText,
    @JvmField val txtPassword: CustomEditText
)
