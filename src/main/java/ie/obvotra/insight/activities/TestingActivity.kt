/*
 * Builds the testing screen's binding from the inflated content and gives each of its four buttons
 * a click handler.
 */
package ie.obvotra.insight.activities

import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import app.callbacks.BottomBarActivity
import app.clicks.ClickListener
import app.listeners.ScreenActionClickListener
import app.ui.clicks.ClickHandler
import bindings.TestingBinding
import ie.obvotra.insight.R
import network.ApiClient

/**
 * Staff screen that opens screens for testing: the content list, the downloads, Account created
 * and the feedback for content 10.
 */
class TestingActivity : BottomBarActivity() {

    lateinit var binding: TestingBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = inflateContent(R.layout.activity_testing)

        // Resolves a required button inside the inflated content. A missing id throws with its
        // resource name, so the broken layout is named. A view of another type fails the cast
        // instead.
        fun requireButton(id: Int): Button = ApiClient.findChildViewById(view, id) as Button?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // The arguments follow TestingBinding's constructor order, and the root cast expects
        // activity_testing's content root to be a LinearLayout.
        binding = TestingBinding(view as LinearLayout, requireButton(R.id.btnAccountCreated),
            requireButton(R.id.btnContentList), requireButton(R.id.btnDownloads), requireButton(R.id.btnFeedback))

        binding.btnContentList.setOnClickListener(ClickListener(17, this))
        binding.btnDownloads.setOnClickListener { launchActivity(null, DownloadsActivity::class.java) }
        binding.btnAccountCreated.setOnClickListener(ClickHandler(12, this))
        binding.btnFeedback.setOnClickListener(ScreenActionClickListener(this, 13))
    }
}
