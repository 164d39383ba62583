package bindings

import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import ie.obvotra.insight.Components.DotsIndicator

/**
 * Views of activity_coping_cards: the close button, the card pager and its page dots.
 */
class CopingCardsBinding(
    @JvmField val root: LinearLayout,
    @JvmField val copingCloseBtn: ImageView,
    @JvmField val dotsIndicator: DotsIndicator,
    @JvmField val viewPager: ViewPager
)
