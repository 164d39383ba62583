package bindings

import android.widget.Button
import android.widget.LinearLayout
import ie.obvotra.insight.Components.CustomEditText

/**
 * Views of activity_link_account: the email and link code of the account to link, and the Link
 * button.
 */
class LinkAccountBinding(
    @JvmField val root: LinearLayout,
    @JvmField val linkBtn: Button,
    @JvmField val txtEmail: CustomEditText,
    @JvmField val txtLinkCode: CustomEditText
)
