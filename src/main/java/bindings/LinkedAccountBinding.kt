package bindings

import android.widget.Button
import android.widget.LinearLayout
import ie.obvotra.insight.Components.HeaderBannerSmall

/**
 * Views of activity_linked_account: the linked account's name and the Unlink button.
 */
class LinkedAccountBinding(
    @JvmField val root: LinearLayout,
    @JvmField val headerBannerSmall: HeaderBannerSmall,
    @JvmField val unlinkBtn: Button
)
