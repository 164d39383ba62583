/*
 * Onboarding pager of three information slides, chosen by account type. onCreate binds the two
 * buttons, the dots indicator and the ViewPager, then installs an empty
 * InformationSlidePagerAdapter and a page listener. onStart reads "account_type_id" from the
 * intent, fills the adapter, attaches the dots indicator and sets the buttons for the current
 * page. The adapter is created in onCreate and filled in onStart, so onCreate must finish before
 * any slides can be assigned. Both the page listener and onStart go through
 * updateNavigationButtons, so button visibility depends only on the page index.
 */
package ie.obvotra.insight.activities

import clicks.ActivityClickListener
import app.adapters.InformationSlidePagerAdapter
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import app.callbacks.BottomBarActivity
import bindings.RegisterInformationSlidesBinding
import app.ui.clicks.ClickHandler
import ie.obvotra.insight.Components.DotsIndicator
import ie.obvotra.insight.R
import models.InformationSlide
import network.ApiClient

class RegisterInformationSlidesActivity : BottomBarActivity() {
    companion object {
        const val DEFAULT_PAGE = 0
    }

    lateinit var binding: RegisterInformationSlidesBinding
    /**
     * Created in onCreate with no slides and filled in onStart, so it is empty between those two
     * calls.
     */
    lateinit var adapter: InformationSlidePagerAdapter

    /**
     * Starts at RegisterActivity's default of 0 and is replaced on every onStart.
     */
    var accountTypeId: Int = RegisterActivity.DEFAULT_ACCOUNT_TYPE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val view = this.inflateContent(R.layout.activity_register_information_slides)

        // missingId follows the view being looked up, so the exception reports the first missing
        // one among btnNext, btnSkip, dotsIndicator and viewPager.
        var missingId = R.id.btnNext
        val btnNext = ApiClient.findChildViewById(view, R.id.btnNext) as Button?
        if (btnNext != null) {
            missingId = R.id.btnSkip
            val btnSkip = ApiClient.findChildViewById(view, R.id.btnSkip) as Button?
            if (btnSkip != null) {
                missingId = R.id.dotsIndicator
                val dotsIndicator = ApiClient.findChildViewById(view, R.id.dotsIndicator) as DotsIndicator?
                if (dotsIndicator != null) {
                    missingId = R.id.viewPager
                    val viewPager = ApiClient.findChildViewById(view, R.id.viewPager) as ViewPager?
                    if (viewPager != null) {
                        this.binding = RegisterInformationSlidesBinding(
                            view as LinearLayout,
                            btnNext,
                            btnSkip,
                            dotsIndicator,
                            viewPager
                        )

                        this.adapter = InformationSlidePagerAdapter(this)
                        // The pager gets the adapter before any slides exist, so it shows no pages
                        // until onStart fills it.
                        binding.viewPager.adapter = adapter

                        // Register a page change listener so the navigation buttons follow the current page
                        // Only onPageSelected reacts to the pager. It receives the new page
                        // index, and the other two are left empty.
                        val pageChangeListener = object : ViewPager.OnPageChangeListener {
                            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

                            override fun onPageScrollStateChanged(state: Int) {}

                            override fun onPageSelected(position: Int) {
                                updateNavigationButtons(position)
                            }
                        }
                        binding.viewPager.addOnPageChangeListener(pageChangeListener)

                        // Next and Skip use different listener classes with different codes, and
                        // both receive this activity.
                        binding.btnNext.setOnClickListener(ClickHandler(9, this))
                        binding.btnSkip.setOnClickListener(ActivityClickListener(11, this))

                        // The overlay is hidden only on the success path, because a missing view
                        // throws before this line.
                        this.hideOverlay()
                        return
                    }
                }
            }
        }
        // An exception thrown from onCreate ends creation, so onStart never runs with binding or
        // adapter unassigned.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onStart() {
        super.onStart()

        //** Get account_type_id from intent **//
        val extras = this.intent.extras
        val accountTypeIdObj = if (extras != null && extras.containsKey("account_type_id")) extras.get("account_type_id") else null
        // Only the value 1 selects the first slide set below, and 0 or any other value falls
        // through to the second set.
        this.accountTypeId = accountTypeIdObj as Int

        //** Create information slides **//
        adapter.slides =
            if (accountTypeId == 1) arrayOf(
                InformationSlide(
                    1,
                    R.drawable.slide_parent_1,
                    "Manage Anxiety",
                    "Explore our collection of podcasts aimed at helping you and your child with anxiety and stress"
                ),
                InformationSlide(
                    2,
                    R.drawable.slide_parent_2,
                    "Calming Exercises",
                    "Explore our collection of exercises designed to soothe your body and mind in times of stress"
                ),
                InformationSlide(
                    3,
                    R.drawable.slide_parent_3,
                    "Help Your Child's Anxiety",
                    "Our resources have been carefully created to help you support your child"
                )
            ) else arrayOf(
                InformationSlide(
                    1,
                    R.drawable.slide_teen_1,
                    "Anxiety Podcasts",
                    "Explore our library of podcasts created by psychologists to help you cope with your anxiety and stress"
                ),
                InformationSlide(
                    2,
                    R.drawable.slide_teen_2,
                    "Soothing Exercises",
                    "Exercises to help bring you down when you're feeling stressed, panicked or overwhelmed"
                ),
                InformationSlide(
                    3,
                    R.drawable.slide_teen_3,
                    "Building Resilience",
                    "Strengthen your ability to surf the emotional waves and move towards what's important to you"
                )
            )
        // Without this the pager keeps the old slide count after slides is replaced.
        adapter.notifyDataSetChanged()

        // The indicator is attached after the slides are set and the notify call has run, so the
        // pager it is linked to already holds the current set.
        this.binding.dotsIndicator.setViewPager(binding.viewPager)

        //** Update properties of navigation buttons **//
        this.updateNavigationButtons(binding.viewPager.currentItem)
    }

    /**
     * onStart calls this with the pager's currentItem so the buttons are correct before any page
     * change is reported. After that, the page listener calls it with each newly selected index.
     */
    fun updateNavigationButtons(page: Int) {
        // Pages 0 and 1 show Skip and hide Next, and page 2 onward swaps them. The
        // bound 2 is the last index of the three-slide sets above.
        if (page < 2) {
            binding.btnSkip.visibility = View.VISIBLE
            binding.btnNext.visibility = View.GONE
        }
        else {
            binding.btnSkip.visibility = View.GONE
            binding.btnNext.visibility = View.VISIBLE
        }
    }
}
