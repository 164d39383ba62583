/*
 * Runs a feedback screen that steps the user from a mood choice to a body-part choice, then asks
 * the server for recommended content. onCreate inflates the layout, gathers the required views
 * into binding, and registers the activity as listener for both selectors and the grid adapter.
 * onStart reads the content id from the intent and reveals the first title. A mood of 1 sends the
 * user home, any other mood reveals the body selector, and picking a body part sends contentId and
 * that part to the recommendations endpoint. binding must be built in onCreate before any listener
 * method touches it.
 */
package ie.obvotra.insight.activities

import app.adapters.ContentGridAdapter
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import bindings.FeedbackBinding
import api.RequestParams
import effects.ActivityRevealRunnable
import app.ui.clicks.ClickHandler
import ie.obvotra.insight.Components.BodySelector
import ie.obvotra.insight.Components.FeedbackTitle
import ie.obvotra.insight.Components.GridViewNoScroll
import ie.obvotra.insight.Components.MoodSelector
import ie.obvotra.insight.R
import app.interfaces.BodyPartListener
import app.interfaces.MoodSelectedListener
import app.listeners.ScreenActionClickListener
import network.ApiClient
import app.callbacks.BottomBarActivity
import screens.ContentsRecommendedCallback
import screens.TitleRevealRunnable

class FeedbackActivity : BottomBarActivity(), MoodSelectedListener, BodyPartListener {

    lateinit var binding: FeedbackBinding

    /**
     * Id of the content this feedback concerns; it stays DEFAULT_ID until onStart reads the
     * intent, and onBodyPartSelected sends whatever value it holds at that moment.
     */
    var contentId = DEFAULT_ID

    /**
     * Checks the state of the mood selector and displays the steps accordingly.
     *
     * First state is whether or not they are feeling good, if they are not,
     * then the remaining components will be displayed to enable the user
     * to pick the body part affected.
     *
     * @param moodState Integer containing the current state of the mood selector
     */
    override fun onMoodSelected(moodState: Int) {
        // Only the value 1 counts as feeling good; every other value, 0 included, hides the skip
        // button and reveals title2 and the body selector, e.g. moodState 2 takes the else branch.
        if (moodState == 1) {
            /*
            Feeling great. No need to display any of the remaining elements,
            instead return them to the homepage.
             */
            launchActivityNewTask(HomeActivity::class.java, null, true)
        } else {
            /*
            Not feeling well. Hide the skip button to let the user know
            they actually need to choose something and display the remaining
            elements for feedback personalisation.
             */
            binding.btnSkip.visibility = View.GONE
            binding.title2.visibility = View.VISIBLE
            binding.bodySelector.visibility = View.VISIBLE

            /*
            Show what is now part of the screen post mood selection.
             */
            findViewById<View?>(R.id.title2)?.let {
                // post queues the reveal on the UI thread to run after this call returns, so it
                // sees title2 already set to VISIBLE above; if the view is not found, the ?.let
                // skips the reveal instead of throwing.
                it.post(TitleRevealRunnable(
                    it,
                    true,
                    this))
            }
            findViewById<View?>(R.id.title2)?.let {
                it.post(ActivityRevealRunnable(
                    this,
                    1,
                    it))
            }
        }
    }

    companion object {
        const val DEFAULT_ID = 0
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        inflateContent(R.layout.activity_feedback).run {

            /*
            Look up a required child view, failing with its resource name when it is missing.
             */
            fun <T : View> requireChild(id: Int): T =
                ApiClient.findChildViewById<T>(this, id)
                    ?: throw NullPointerException("Missing required view with ID: ".plus(resources.getResourceName(id)))

            /*
            Assign all the elements on the screen to variables
             */
            val bodySelector = requireChild<BodySelector>(R.id.bodySelector)
            val btnHome = requireChild<Button>(R.id.btnHome)
            val btnSkip = requireChild<Button>(R.id.btnSkip)
            val floatingHighlight = requireChild<LinearLayout>(R.id.floatingHighlight)
            val grdContent = requireChild<GridViewNoScroll>(R.id.grdContent)
            val moodSelector = requireChild<MoodSelector>(R.id.moodSelector)
            // The cast requires the layout's root to be a ScrollView; any other root type throws
            // ClassCastException here, before binding is assigned.
            val root = this as ScrollView
            // The result is discarded, so this call only makes a missing title1 fail fast; onStart
            // later finds title1 again by id.
            requireChild<FeedbackTitle>(R.id.title1)
            val title2 = requireChild<FeedbackTitle>(R.id.title2)
            val title3 = requireChild<FeedbackTitle>(R.id.title3)

            binding = FeedbackBinding(
                bodySelector,
                btnHome,
                btnSkip,
                floatingHighlight,
                grdContent,
                moodSelector,
                root,
                title2,
                title3)
        }

        hideOverlay()

        /*
        Setup and apply the mood and body selector listeners,
        they are essentially this class.
         */
        binding.moodSelector.setListener(this)
        binding.bodySelector.setListener(this)

        /*
        Set the adapter to be this class to handle the actions in the grid
         */
        val articleAdapter = ContentGridAdapter()
        articleAdapter.listener = this
        binding.grdContent.setAdapter(articleAdapter)

        /*
        Perform the correct actions when the buttons are clicked
         */
        binding.btnHome.setOnClickListener(ScreenActionClickListener(this,
            5))
        binding.btnSkip.setOnClickListener(ClickHandler(6, this))
    }

    public override fun onStart() {
        super.onStart()

        /*
        Get the id of the content being viewed.
         */
        try {
            // Bundle.getInt returns 0, equal to DEFAULT_ID, when the key is absent, so a missing
            // extra does not reach the catch; on any exception contentId keeps its previous value.
            contentId = intentExtras.getInt("content_id")
        } catch (e: Exception) {
            showToast("Error determining content")
        }

        /*
        Reveal the first title
         */
        findViewById<View?>(R.id.title1)?.let {
            it.post(TitleRevealRunnable(
                it,
                false,
                this))
        }
    }

    override fun onBodyPartSelected(bodyPartId: Int) {
        // The loader is shown before the request is sent; the response goes to
        // ContentsRecommendedCallback, built with this activity.
        showLoaderBackground()

        /*
        Set up the request parameters to get content recommendations
         */
        val requestParams = RequestParams().apply {
            // Each put takes the value first and the key name second; e.g. contentId 12 and
            // bodyPartId 3 send content_id=12 and body_part_id=3.
            this.put(contentId, "content_id")
            this.put(bodyPartId, "body_part_id")
        }

        /*
        Make the request to get the content recommendations from the current
        content and selected body part.
         */
        ApiClient.get("app/contents-recommended", requestParams, ContentsRecommendedCallback(this))
    }
}
