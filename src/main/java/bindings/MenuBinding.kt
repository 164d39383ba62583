package bindings

import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import ie.obvotra.insight.Components.ArrowButton

/**
 * The views of activity_menu.
 */
class MenuBinding(
    @JvmField val accountBtn: ArrowButton,
    @JvmField val btnChildren: ArrowButton,
    @JvmField val btnGoals: ArrowButton,
    @JvmField val btnTesting: ArrowButton,
    @JvmField val deleteAccountBtn: Button,
    @JvmField val imgSubscribed: ImageView,
    @JvmField val linkedAccountBtn: ArrowButton,
    @JvmField val logoutBtn: Button,
    @JvmField val privacyPolicyBtn: ArrowButton,
    @JvmField val termsBtn: ArrowButton,
    @JvmField val txtFirstName: TextView,
    @JvmField val txtSubscriptionStatus: TextView,
    @JvmField val txtVersionName: TextView,
    @JvmField val updatePasswordBtn: ArrowButton
)
