/*
 * Shows a grid of podcast topics and opens the screen for whichever topic is picked. onCreate
 * binds the grid and header banner and gives the grid a TopicGridAdapter whose listener is this
 * activity. onStart sets the banner text and requests "app/topics" through PodcastTopicsCallback,
 * which receives this activity. A pick comes back through the adapter to onTopicSelected, which
 * starts PodcastTopicActivity with the id.
 */
package ie.obvotra.insight.activities

import app.adapters.TopicGridAdapter
import android.os.Bundle
import android.widget.GridView
import android.widget.RelativeLayout
import utils.ApiConfig
import api.RequestParams
import app.callbacks.BottomBarActivity
import app.callbacks.PodcastTopicsCallback
import ie.obvotra.insight.Components.HeaderBanner
import ie.obvotra.insight.R
import listeners.TopicSelectListener
import network.ApiClient
import bindings.PodcastTopicsBinding

class PodcastTopicsActivity : BottomBarActivity(), TopicSelectListener {
    lateinit var binding: PodcastTopicsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = inflateContent(R.layout.activity_podcast_topics)

        // missingId is set to each view's id just before that view is looked up, so the exception
        // at the end names the first view that was not found.
        var missingId = R.id.grdTopics
        val grdTopics = ApiClient.findChildViewById(view, R.id.grdTopics) as GridView?
        if (grdTopics != null) {
            missingId = R.id.headerBanner
            val headerBanner = ApiClient.findChildViewById(view, R.id.headerBanner) as HeaderBanner?
            if (headerBanner != null) {
                binding = PodcastTopicsBinding(
                    view as RelativeLayout,
                    grdTopics,
                    headerBanner
                )

                highlightBottomBarButton(R.id.bbPodcasts)

                // The adapter is handed this activity both as its constructor argument and as its
                // listener, so topic selections return to onTopicSelected.
                val adapter = TopicGridAdapter(this)
                adapter.listener = this

                binding.grdTopics.adapter = adapter
                binding.headerBanner.setGridView(binding.grdTopics)
                return
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onStart() {
        super.onStart()

        // Only appType values 1 and 2 change the description, and any other value keeps the
        // banner's existing text.
        val appType = ApiConfig.appType;
        if(appType == 1){
            binding.headerBanner.setDescription("Evidence based, practical advice and guidance on common parenting stresses brought to you by our team of psychologists");
        }
        else if(appType == 2){
            binding.headerBanner.setDescription("Evidence based, practical advice and guidance on how to surf the emotional waves of common stressors and anxieties, brought to you by our team of psychologists");
        }

        this.showLoader("Loading")

        val params = RequestParams()
        params.put(3, "parent_id")

        // This request runs from onStart, so the topics are fetched again each time the screen
        // becomes visible, not only when it is first created.
        ApiClient.get("app/topics", params, PodcastTopicsCallback(this))
    }

    override fun onTopicSelected(topicId: Int) {
        val extras = Bundle()
        extras.putInt("topic_id", topicId)
        this.launchActivity(extras, PodcastTopicActivity::class.java)
    }
}
