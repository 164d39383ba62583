/*
 * Subscription offer screen with a slide pager, a close button and a subscribe button. onCreate
 * binds four required views, hides the overlay, requests the trial status from "app/account-trial"
 * through SubscribeCallback, installs an empty slide adapter and sets the two button listeners.
 * onStart fills the slides according to ApiConfig.appType and then links the dots indicator to the
 * pager. The adapter is created in onCreate and only filled in onStart, so that order is required.
 */
package ie.obvotra.insight.activities

import app.adapters.InformationSlidePagerAdapter
import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.viewpager.widget.ViewPager
import utils.ApiConfig
import api.RequestParams
import app.callbacks.BottomBarActivity
import app.callbacks.SubscribeCallback
import bindings.SubscribeBinding
import app.clicks.ClickListener
import ie.obvotra.insight.Components.ArrowButton
import ie.obvotra.insight.Components.DotsIndicator
import ie.obvotra.insight.R
import app.listeners.ScreenActionClickListener
import models.InformationSlide
import network.ApiClient

class SubscribeActivity : BottomBarActivity() {
    companion object {
        const val DEFAULT_PAGE = 0
    }

    /**
     * Assigned only once all four views are found, and onStart reads it, which relies on onCreate
     * having completed.
     */
    lateinit var binding: SubscribeBinding
    lateinit var adapter: InformationSlidePagerAdapter

    /**
     * Starts false and is not set anywhere in this class.
     */
    var trialActive: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val view = this.inflateContent(R.layout.activity_subscribe)

        // missingId is set before each lookup, so the exception names the first absent view among
        // closeBtn, dotsIndicator, subscribeBtn and viewPager.
        var missingId = R.id.closeBtn
        val closeBtn = ApiClient.findChildViewById(view, R.id.closeBtn) as ImageView?
        if (closeBtn != null) {
            missingId = R.id.dotsIndicator
            val dotsIndicator = ApiClient.findChildViewById(view, R.id.dotsIndicator) as DotsIndicator?
            if (dotsIndicator != null) {
                missingId = R.id.subscribeBtn
                val subscribeBtn = ApiClient.findChildViewById(view, R.id.subscribeBtn) as ArrowButton?
                if (subscribeBtn != null) {
                    missingId = R.id.viewPager
                    val viewPager = ApiClient.findChildViewById(view, R.id.viewPager) as ViewPager?
                    if (viewPager != null) {
                        this.binding = SubscribeBinding(
                            view as RelativeLayout,
                            closeBtn,
                            dotsIndicator,
                            subscribeBtn,
                            viewPager
                        )

                        this.hideOverlay()

                        //** Get free trial status **//
                        val params = RequestParams()
                        // "platform" is sent with the value 1. This trial request runs once per
                        // creation, unlike the slides, which are set on every start.
                        params.put(1, "platform")
                        // The request goes out before the adapter is assigned below, and
                        // SubscribeCallback receives this activity.
                        ApiClient.get("app/account-trial", params, SubscribeCallback(this))

                        //** Set up slides **//
                        this.adapter = InformationSlidePagerAdapter(this)
                        (binding.viewPager as ViewPager).adapter = adapter

                        //** Add button listeners **//
                        (binding.subscribeBtn as ArrowButton).setOnClickListener(ClickListener(15, this))

                        (binding.closeBtn as ImageView).setOnClickListener(ScreenActionClickListener(this, 11))
                        return
                    }
                }
            }
        }
        // Throwing here stops creation before onStart can use binding or adapter.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onStart() {
        super.onStart()

        //** Set slides based on app **//
        val appType = ApiConfig.appType
        if (appType == 1) {
            // Slide ids run from 1 to 3 in the order shown, and the third slide exists only for
            // this appType.
            this.adapter.slides =
                arrayOf(
                    InformationSlide(
                        1,
                        R.drawable.slide_subscribe_1,
                        "Exclusive Audios",
                        "Premium Plus gives you access to our full extensive podcast library"
                    ),
                    InformationSlide(
                        2,
                        R.drawable.slide_subscribe_2,
                        "Exclusive Tools",
                        "Premium Plus includes more calming and soothing exercises to perform in anxious moments"
                    ),
                    InformationSlide(
                        3,
                        R.drawable.slide_subscribe_3,
                        "Unlock Exclusive Content",
                        "Get Premium Plus to unlock exclusive content for adults, teens and children across the Insight and Insight Kids apps"
                    )
                )
            // slides is assigned directly here, so the pager is told of the change. Without this
            // the pager keeps its old page count.
            this.adapter.notifyDataSetChanged()
        } else if (appType == 2) {
            // This branch goes through setSlides instead of assigning slides and notifying by
            // hand.
            this.adapter.setSlides(
                arrayOf(
                    InformationSlide(
                        1,
                        R.drawable.slide_subscribe_1,
                        "Exclusive Audios",
                        "Premium Plus gives you access to our full extensive podcast library"
                    ),
                    InformationSlide(
                        2,
                        R.drawable.slide_subscribe_2,
                        "Exclusive Tools",
                        "Premium Plus includes more calming and soothing exercises to perform in anxious moments"
                    )
                )
            )
        }

        (this.binding.dotsIndicator as DotsIndicator).setViewPager(binding.viewPager as ViewPager)
    }
}
