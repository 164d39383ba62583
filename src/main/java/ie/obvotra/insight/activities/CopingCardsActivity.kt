/*
 * Shows coping cards in a swipeable pager with a dots indicator and a close button. onCreate binds
 * the three views, hides the overlay and attaches a CopingCardPagerAdapter, which it also keeps in
 * the public pagerAdapter field. onStart shows a background loader and requests app/coping-cards
 * on each start with CopingCardsCallback.
 */
package ie.obvotra.insight.activities

import app.adapters.CopingCardPagerAdapter
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import network.ApiClient
import app.callbacks.BottomBarActivity
import app.callbacks.CopingCardsCallback
import bindings.CopingCardsBinding
import ie.obvotra.insight.Components.DotsIndicator
import ie.obvotra.insight.R
import app.clicks.ClickListener

class CopingCardsActivity : BottomBarActivity() {

    lateinit var binding: CopingCardsBinding
    /**
     * Null until onCreate has bound the pager; this class sets it once and does not replace it.
     */
    var pagerAdapter: CopingCardPagerAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val view = inflateContent(R.layout.activity_coping_cards)
        // Look up the layout's views; a missing one is reported by its resource name
        var missingId = R.id.copingCloseBtn
        val copingCloseBtn = ApiClient.findChildViewById(view, R.id.copingCloseBtn) as ImageView?
        if (copingCloseBtn != null) {
            missingId = R.id.dotsIndicator
            val dotsIndicator = ApiClient.findChildViewById(view, R.id.dotsIndicator) as DotsIndicator?
            if (dotsIndicator != null) {
                missingId = R.id.viewPager
                val viewPager = ApiClient.findChildViewById(view, R.id.viewPager) as ViewPager?
                if (viewPager != null) {
                    binding = CopingCardsBinding(view as LinearLayout, copingCloseBtn, dotsIndicator, viewPager)

                    hideOverlay()

                    pagerAdapter = CopingCardPagerAdapter(this)

                    binding.viewPager.adapter = pagerAdapter

                    binding.copingCloseBtn.setOnClickListener(ClickListener(9, this))
                    return
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onStart() {
        super.onStart()
        showLoaderBackground()
        ApiClient.get("app/coping-cards", null, CopingCardsCallback(this))
    }

    companion object {
        const val DEFAULT_ID = 0
    }
}
