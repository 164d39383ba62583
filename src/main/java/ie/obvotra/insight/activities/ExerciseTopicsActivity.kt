/*
 * Lists exercise topics and opens ExerciseTopicActivity for the one picked. onCreate binds the
 * banner and list, highlights the exercises bottom-bar button, attaches a TopicListAdapter that
 * reports to this activity and links the banner to the list view. onStart sets the banner
 * description for the app type and fetches app/topics with the RequestParams built there, passing
 * the response to TopicsCallback.
 */
package ie.obvotra.insight.activities

import app.adapters.TopicListAdapter
import android.os.Bundle
import android.widget.ListView
import android.widget.RelativeLayout
import network.ApiClient
import app.callbacks.BottomBarActivity
import base.TopicsCallback
import ie.obvotra.insight.Components.HeaderBanner
import ie.obvotra.insight.R
import listeners.TopicSelectListener
import utils.ApiConfig
import api.RequestParams
import bindings.ExerciseTopicsBinding

class ExerciseTopicsActivity : BottomBarActivity(), TopicSelectListener {

    lateinit var binding: ExerciseTopicsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val view = inflateContent(R.layout.activity_exercise_topics)
        // Look up the layout's views; a missing one is reported by its resource name
        var missingId = R.id.headerBanner
        val headerBanner = ApiClient.findChildViewById(view, R.id.headerBanner) as HeaderBanner?
        if (headerBanner != null) {
            missingId = R.id.lstTopics
            val lstTopics = ApiClient.findChildViewById(view, R.id.lstTopics) as ListView?
            if (lstTopics != null) {
                binding = ExerciseTopicsBinding(view as RelativeLayout, headerBanner, lstTopics)

                highlightBottomBarButton(R.id.bbExercises)

                val adapter = TopicListAdapter(this)
                adapter.listener = this
                binding.lstTopics.adapter = adapter

                binding.headerBanner.setListView(binding.lstTopics)
                return
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onStart() {
        super.onStart()

        // Only app types 1 and 2 set a description; any other value leaves the banner's
        // description unchanged.
        when (ApiConfig.appType) {
            1 -> binding.headerBanner.setDescription("Our exercises are here to help you as a parent and help yourself")
            2 -> binding.headerBanner.setDescription("Exercises designed to help during times of stress and anxiety")
        }

        showLoader("Loading")

        val params = RequestParams()
        params.put(4, "parent_id")
        ApiClient.get("app/topics", params, TopicsCallback(this))
    }

    /**
     * Passes the id under "topic_id", the key ExerciseTopicActivity checks before loading; without
     * it that screen only shows an error toast.
     */
    override fun onTopicSelected(id: Int) {
        val bundle = Bundle()
        bundle.putInt("topic_id", id)
        launchActivity(bundle, ExerciseTopicActivity::class.java)
    }
}
