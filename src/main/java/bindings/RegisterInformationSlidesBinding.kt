package bindings

import android.widget.Button
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import ie.obvotra.insight.Components.DotsIndicator

/**
 * The views of activity_register_information_slides.
 */
class RegisterInformationSlidesBinding(
    @JvmField val root: LinearLayout,
    @JvmField val btnNext: Button,
    @JvmField val btnSkip: Button,
    @JvmField val dotsIndicator: DotsIndicator,
    @JvmField val viewPager: ViewPager
)
