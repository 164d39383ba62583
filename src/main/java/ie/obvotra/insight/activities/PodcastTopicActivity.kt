/*
 * Shows one podcast topic. onCreate binds five required views, highlights the podcasts bottom-bar
 * button, and attaches a ContentListAdapter whose listener is this activity. onStart shows or
 * hides the small subscribe button according to ApiConfig.subscribed. Then, if the intent carries
 * "topic_id", it shows a background loader and requests that topic with PodcastTopicCallback;
 * otherwise it shows an error toast. btnSubscribeOnClick takes a View parameter and opens
 * SubscribeActivity through startActivityWithTransition.
 */
package ie.obvotra.insight.activities

import app.adapters.ContentListAdapter
import android.os.Bundle
import android.view.View
import android.widget.TextView
import network.ApiClient
import bindings.PodcastTopicBinding
import utils.ApiConfig
import ie.obvotra.insight.Components.HeaderBannerSmall
import ie.obvotra.insight.Components.ListViewNoScroll
import ie.obvotra.insight.Components.SubscribeButtonSmall
import ie.obvotra.insight.R
import app.callbacks.BottomBarActivity
import app.callbacks.PodcastTopicCallback

class PodcastTopicActivity : BottomBarActivity()
{
    // region Fields
    lateinit var binding : PodcastTopicBinding
    // endregion


    fun btnSubscribeOnClick(v:View)
    {
        // User is not subscribed, go to the subscribe page.
        startActivityWithTransition(SubscribeActivity::class.java, null, false, false, 2)
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        // Inflate the layout
        val view = inflateContent(R.layout.activity_podcast_topic)

        // Create binding, remembering which required view is looked up
        var missingId = R.id.btnSubscribe
        // missingId is updated before each lookup, so the exception names the first absent view
        // and the later lookups are skipped.
        val btnSubscribe = ApiClient.findChildViewById(view, R.id.btnSubscribe) as SubscribeButtonSmall?
        if (btnSubscribe != null)
        {
            missingId = R.id.headerBannerSmall
            val headerBannerSmall = ApiClient.findChildViewById(view, R.id.headerBannerSmall) as HeaderBannerSmall?
            if (headerBannerSmall != null)
            {
                missingId = R.id.lstContent
                val lstContent = ApiClient.findChildViewById(view, R.id.lstContent) as ListViewNoScroll?
                if (lstContent != null)
                {
                    missingId = R.id.txtTopicDescription
                    val txtTopicDescription = ApiClient.findChildViewById(view, R.id.txtTopicDescription) as TextView?
                    if (txtTopicDescription != null)
                    {
                        missingId = R.id.txtTopicTitle
                        val txtTopicTitle = ApiClient.findChildViewById(view, R.id.txtTopicTitle) as TextView?
                        if (txtTopicTitle != null)
                        {
                            // PodcastTopicBinding is built from the child views only; the root
                            // view is not passed in.
                            binding = PodcastTopicBinding(btnSubscribe, headerBannerSmall, lstContent, txtTopicDescription, txtTopicTitle)
                            highlightBottomBarButton(R.id.bbPodcasts)

                            // Do further config of listview
                            val adapter = ContentListAdapter()
                            // The adapter is created without arguments, and this listener
                            // assignment is its only link back to the activity.
                            adapter.listener = this
                            binding.lstContent.adapter = adapter
                            return
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onStart()
    {
        super.onStart()

        // Visibility is set in both directions on every start. If ApiConfig.subscribed has become
        // true by the time the screen starts again, the button is hidden.
        if (ApiConfig.subscribed)
            binding.btnSubscribe.visibility = View.GONE
        else
            binding.btnSubscribe.visibility = View.VISIBLE

        // Get the topic content id
        val extras = intentExtras

        if (extras.containsKey("topic_id"))
        {
            // The topic ID goes straight into the path, so topic_id 5 requests app/topics/5.
            // Unlike childId in LinkedAccountActivity, the value is kept only in a local variable.
            var topicId = extras.getInt("topic_id")
            showLoaderBackground()
            ApiClient.get("app/topics/" + topicId, null, PodcastTopicCallback(this))
        }
        else
        {
            // Data is invalid
            showToast("Error getting topic")
        }
    }
}
