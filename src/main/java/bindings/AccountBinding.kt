package bindings

import android.widget.Button
import android.widget.CheckBox
import ie.obvotra.insight.Components.CustomEditText

/**
 * Views of activity_account: first and last name, allow emails and the Save button.
 */
class AccountBinding(
    @JvmField val accSaveBtn: Button,
    @JvmField val allowEmails: CheckBox,
    @JvmField val txtFirstName: CustomEditText,
    @JvmField val txtLastName: CustomEditText
)
