/*
 * Builds the home dashboard and fills it from several independent server requests. onCreate
 * inflates the layout, binds the views, highlights the home bottom-bar button, and attaches click
 * listeners plus three RecyclerView adapters whose listener is this activity; no data is loaded
 * there. onStart either forwards straight to notifications when ApiConfig.redirectToNotifications
 * is set, clearing the flag, or sends the requests for recent content, topics, subscription,
 * milestones, unread count, trial state and notification permission, each handled by its own
 * callback. Selecting a topic opens ExerciseTopicActivity with that topic's id.
 */
package ie.obvotra.insight.activities

import app.clicks.ClickListener
import app.adapters.HorizontalTopicsAdapter
import app.adapters.MilestoneAdapter
import app.adapters.RecentContentAdapter
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import bindings.HomeBinding
import clicks.ActivityClickListener
import utils.ApiConfig
import common.RecycleViewDivider
import api.RequestParams
import dialogs.WelcomeDialog
import app.ui.clicks.ClickHandler
import ie.obvotra.insight.Components.SubscribeButton
import ie.obvotra.insight.Components.ToolboxButton
import ie.obvotra.insight.Components.TrialButton
import ie.obvotra.insight.R
import listeners.TopicSelectListener
import app.listeners.ScreenActionClickListener
import network.ApiClient
import app.callbacks.BottomBarActivity
import app.callbacks.ConnectivityCallback
import app.callbacks.ContentCountCallback
import app.callbacks.HomeMilestonesCallback
import app.callbacks.HomeRecentContentCallback
import app.callbacks.HomeTopicsCallback
import app.callbacks.HomeTrialCallback
import app.callbacks.NotificationStatusCallback
import app.articles.ArticleHost

/**
 * Also acts as the listener given to its three adapters; as TopicSelectListener it receives
 * onTopicSelected with the chosen id.
 */
class HomeActivity : BottomBarActivity(), TopicSelectListener {

    /**
     * Contains all the elements displayed on the screen.
     */
    lateinit var binding: HomeBinding

    companion object {
        const val DEFAULT_ID = 0
    }

    /**
     * Everything set up here lasts for the activity's lifetime, while data is fetched in onStart
     * so it refreshes each time the screen returns.
     */
    public override fun onCreate(savedInstanceState: Bundle?)  {
        super.onCreate(savedInstanceState)

        inflateContent(R.layout.activity_home).run {

            /*
            Look up a required child view, failing with its resource name when it is missing.
             */
            fun <T : View> requireChild(id: Int): T =
                ApiClient.findChildViewById<T>(this, id)
                    ?: throw NullPointerException("Missing required view with ID: ".plus(resources.getResourceName(id)))

            /*
            Assign all the elements on the screen to variables
             */
            val avatarImage = requireChild<ImageView>(R.id.avatarImage)
            val llMilestones = requireChild<LinearLayout>(R.id.llMilestones)
            val llSpecialOffer = requireChild<LinearLayout>(R.id.llSpecialOffer)
            val llSubscribe = requireChild<LinearLayout>(R.id.llSubscribe)
            val offlineBanner = requireChild<TextView>(R.id.offlineBanner)
            val rvMilestones = requireChild<RecyclerView>(R.id.rvMilestones)
            val rvRecentlyAdded = requireChild<RecyclerView>(R.id.rvRecentlyAdded)
            val rvSoothingTools = requireChild<RecyclerView>(R.id.rvSoothingTools)
            val subscribeBtn = requireChild<SubscribeButton>(R.id.subscribeBtn)
            val toolboxBtn = requireChild<ToolboxButton>(R.id.toolboxBtn)
            val trialBtn = requireChild<TrialButton>(R.id.trialBtn)

            // The inflated root must be a LinearLayout; another root type throws
            // ClassCastException before binding is set, and every later binding access depends on
            // it.
            binding = HomeBinding(
                this as LinearLayout,
                avatarImage,
                llMilestones,
                llSpecialOffer,
                llSubscribe,
                offlineBanner,
                rvMilestones,
                rvRecentlyAdded,
                rvSoothingTools,
                subscribeBtn,
                toolboxBtn,
                trialBtn)
        }

        /*
        Highlight the home button in the bottom bar.
         */
        highlightBottomBarButton(R.id.bbHome)

        /*
        Attach the correct events to each of the buttons on
        the screen. They will perform the correct actions when clicked.
         */
        binding.subscribeBtn.setOnClickListener(ScreenActionClickListener(this,
            6))
        binding.toolboxBtn.setOnClickListener(ClickHandler(7,
            this))
        binding.trialBtn.setOnClickListener(ActivityClickListener(
            8, this))
        binding.avatarImage.setOnClickListener(ClickListener(11, this))

        /*
        Set the click event for the recent content which uses
        this class to handle the actions.
         */
        val recentAdapter = RecentContentAdapter()
        recentAdapter.listener = this

        binding.rvRecentlyAdded.adapter = recentAdapter

        /*
        Set the click event for the horizontal topics which uses
        this class to handle the actions.
         */
        val topicAdapter = HorizontalTopicsAdapter()
        topicAdapter.listener = this
        // The divider decoration below is added once in onCreate, so repeated onStart reloads
        // never stack extra dividers on this list.
        binding.rvSoothingTools.adapter = topicAdapter

        /*
        Add the dividers for the horizontal topics, this is so the cards will have a visual
        separation from each other so the user can differentiate between them.
         */
        val context = applicationContext
        // A missing divider drawable throws IllegalArgumentException during onCreate rather than
        // leaving the list without dividers.
        binding.rvSoothingTools.addItemDecoration(RecycleViewDivider(context).apply {
            setDrawable(ContextCompat.getDrawable(context,
                R.drawable.recycle_view_divider
            ) ?: throw IllegalArgumentException("Drawable cannot be null."))})

        /*
        Set the click event for the milestones which uses
        this class to handle the actions.
         */
        val horizontalMilestonesAdapter = MilestoneAdapter()
        horizontalMilestonesAdapter.listener = this
        binding.rvMilestones.adapter = horizontalMilestonesAdapter
    }

    public override fun onStart() {
        super.onStart()

        // The flag is cleared before launching so the next onStart loads the dashboard normally;
        // while it is set, none of the requests below are made.
        if (ApiConfig.redirectToNotifications) {
            ApiConfig.redirectToNotifications = false

            /*
            Open the notifications
             */
            launchActivityNewTask(NotificationsActivity::class.java, null,
                true)
        } else {
            /*
            Load the content that has been recently added into a grid display.
             */
            ApiClient.get("app/contents-recent", null, HomeRecentContentCallback(this))

            /*
            Load the child topics of parent topic 4,
            these will be displayed in the horizontal cards.
             */
            val requestParams = RequestParams().apply {
                put(4, "parent_id")
            }

            ApiClient.get("app/topics", requestParams, HomeTopicsCallback(this))

            /*
            Check whether or not the user is subscribed, this will determine
            which options are displayed on the screen.
             */
            ApiClient.get("app/subscribed", null, ConnectivityCallback(this))

            /*
            Only display the milestones for the active user topic, this won't be for everyone
            so no point in displaying them by default.
             */
            if (ApiConfig.activeTopic == 1) {
                /*
                Perform another request to load all of the
                milestones so they can be viewed and selected.
                 */
                val milestoneRequestParams = RequestParams().apply {
                    // Milestones are requested with topic_id 1, the same value the activeTopic
                    // check above compares against.
                    put(1, "topic_id")
                }

                // The response goes to HomeMilestonesCallback; for any other activeTopic the
                // section is hidden and no milestone request is sent.
                ApiClient.get("app/contents", milestoneRequestParams,
                    HomeMilestonesCallback(this))

            } else {
                /*
                Hide the LinearLayout that contains the milestones.
                Do this to prevent them from taking up screen
                real estate when they are not relevant.
                 */
                binding.llMilestones.visibility = View.GONE
            }

            /*
            Only show the subscribe section to users who aren't subscribed.
             */
            if (ApiConfig.subscribed) {
                // Reads ApiConfig.subscribed at this point in onStart; both branches set
                // visibility explicitly, so the section can reappear after an earlier hide.
                binding.llSubscribe.visibility = View.GONE
            } else {
                binding.llSubscribe.visibility = View.VISIBLE
            }

            /*
            Get the count of unread notifications and get it displaying
            in the notification bubble.
             */
            ApiClient.get("app/notifications-unread", null, ContentCountCallback(this))

            // Clearing the flag after show makes the welcome dialog appear only once per
            // registration, even though onStart runs again each time the screen returns.
            if (ApiConfig.newlyRegistered) {
                /*
                Display the introductory dialog to newly registered users.
                 */
                WelcomeDialog().apply {
                    // The dialog gets an ArticleHost wrapping this activity and is shown through
                    // supportFragmentManager with the tag "tag".
                    host = ArticleHost(this@HomeActivity)
                }.show(supportFragmentManager, "tag")

                ApiConfig.newlyRegistered = false
            }

            /*
            Check whether or not the trial is active for this account.
             */
            val trialRequestParams = RequestParams().apply {
                put(1, "platform")
            }

            ApiClient.get("app/account-trial", trialRequestParams, HomeTrialCallback(this))

            /*
            Find out if they are authorised to receive notifications.
             */
            val status = if (NotificationManagerCompat.from(this).areNotificationsEnabled()) {
                "Authorized"
            } else {
                "Denied"
            }

            // The permission state is mapped to the string Authorized or Denied and posted on
            // every start, so a change the user makes in system settings is sent the next time
            // this screen starts.
            val params = RequestParams().apply {
                put(status, "status")
                put(1, "platform_id")
            }

            // NotificationStatusCallback is the only callback in this method built without this
            // activity.
            ApiClient.post("app/notifications-authorisation", params, NotificationStatusCallback())
        }
    }

    /**
     * Start the subscription activity.
     */
    fun openSubscribe() {
        // Public so code outside this class can open the subscription screen with no extras.
        startActivityWithTransition(SubscribeActivity::class.java,
            null, false, false,
            2)
    }

    override fun onTopicSelected(topicId: Int) {
        // The selected id travels as the topic_id extra of the bundle passed to launchActivity.
        val bundle = Bundle().apply {
            putInt("topic_id", topicId)
        }

        launchActivity(bundle, ExerciseTopicActivity::class.java)
    }
}
