package bindings

import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.viewpager.widget.ViewPager
import ie.obvotra.insight.Components.ArrowButton
import ie.obvotra.insight.Components.DotsIndicator

/**
 * Views of activity_subscribe: the Premium Plus slides with their dots, Subscribe and close.
 */
class SubscribeBinding(
    @JvmField val root: RelativeLayout,
    @JvmField val closeBtn: ImageView,
    @JvmField val dotsIndicator: DotsIndicator,
    @JvmField val subscribeBtn: ArrowButton,
    @JvmField val viewPager: ViewPager
)
