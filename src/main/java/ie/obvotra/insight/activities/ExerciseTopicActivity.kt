/*
 * Shows one exercise topic, with a header banner tied to the scroll view, a grid of the topic's
 * content and a small subscribe button. onCreate binds the four views, highlights the exercises
 * entry of the bottom bar and attaches a ContentGridAdapter with this activity as its listener.
 * onStart reads "topic_id" from the intent extras and, when it is present, shows a background
 * loader and requests the topic with ExerciseTopicCallback. The request is repeated on each start.
 */
package ie.obvotra.insight.activities

import app.adapters.ContentGridAdapter
import android.os.Bundle
import android.widget.RelativeLayout
import android.widget.ScrollView
import network.ApiClient
import app.callbacks.BottomBarActivity
import base.ExerciseTopicCallback
import bindings.ExerciseTopicBinding
import app.ui.clicks.ClickHandler
import ie.obvotra.insight.Components.GridViewNoScroll
import ie.obvotra.insight.Components.HeaderBanner
import ie.obvotra.insight.Components.SubscribeButtonSmall
import ie.obvotra.insight.R
import util.PathBuilder

class ExerciseTopicActivity : BottomBarActivity() {

    lateinit var binding: ExerciseTopicBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val view = inflateContent(R.layout.activity_exercise_topic)
        // Look up the layout's views; a missing one is reported by its resource name
        var missingId = R.id.btnSubscribe
        val btnSubscribe = ApiClient.findChildViewById(view, R.id.btnSubscribe) as SubscribeButtonSmall?
        if (btnSubscribe != null) {
            missingId = R.id.grdContent
            val grdContent = ApiClient.findChildViewById(view, R.id.grdContent) as GridViewNoScroll?
            if (grdContent != null) {
                missingId = R.id.headerBanner
                val headerBanner = ApiClient.findChildViewById(view, R.id.headerBanner) as HeaderBanner?
                if (headerBanner != null) {
                    missingId = R.id.scrollView
                    val scrollView = ApiClient.findChildViewById(view, R.id.scrollView) as ScrollView?
                    if (scrollView != null) {
                        binding = ExerciseTopicBinding(view as RelativeLayout, btnSubscribe, grdContent, headerBanner, scrollView)

                        highlightBottomBarButton(R.id.bbExercises)

                        val adapter = ContentGridAdapter()
                        adapter.listener = this
                        binding.grdContent.adapter = adapter

                        // Links the banner to the ScrollView bound just above, so it must run
                        // after binding is assigned.
                        binding.headerBanner.setScrollView(binding.scrollView)

                        binding.btnSubscribe.setOnClickListener(ClickHandler(5, this))
                        return
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onStart() {
        super.onStart()

        // ExerciseTopicsActivity.onTopicSelected supplies "topic_id". Without it no request is
        // made and a toast is shown instead.
        if (intentExtras.containsKey("topic_id")) {
            val topicId = intentExtras.getInt("topic_id")

            showLoaderBackground()
            ApiClient.get(PathBuilder.build("app/topics/", topicId), null, ExerciseTopicCallback(this))
        } else {
            showToast("Error getting topic")
        }
    }

    companion object {
        const val DEFAULT_ID = 0
    }
}
