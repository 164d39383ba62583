package bindings

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ie.obvotra.insight.Components.SubscribeButton
import ie.obvotra.insight.Components.ToolboxButton
import ie.obvotra.insight.Components.TrialButton

/**
 * The views of activity_home: the content strips, the subscribe, trial and offline banners and
 * the buttons.
 */
class HomeBinding(
    @JvmField val root: LinearLayout,
    @JvmField val avatarImage: ImageView,
    @JvmField val llMilestones: LinearLayout,
    @JvmField val llSpecialOffer: LinearLayout,
    @JvmField val llSubscribe: LinearLayout,
    @JvmField val offlineBanner: TextView,
    @JvmField val rvMilestones: RecyclerView,
    @JvmField val rvRecentlyAdded: RecyclerView,
    @JvmField val rvSoothingTools: RecyclerView,
    @JvmField val subscribeBtn: SubscribeButton,
    @JvmField val toolboxBtn: ToolboxButton,
    @JvmField val trialBtn: TrialButton
)
