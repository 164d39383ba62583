package bindings

import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import ie.obvotra.insight.Components.ListViewNoScroll

/**
 * Views of activity_linked_accounts: the own link code, the linked list and the Link button.
 */
class LinkedAccountsBinding(
    @JvmField val root: LinearLayout,
    @JvmField val linkBtn: Button,
    @JvmField val lstLinkedAccounts: ListViewNoScroll,
    @JvmField val txtLinkCode: TextView
)
