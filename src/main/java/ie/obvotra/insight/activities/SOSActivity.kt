/*
 * Loads content into a non-scrolling list that sits inside a ScrollView. onCreate finds the
 * banner, the list and the scroll view, highlights the SOS bottom-bar button, sets a SosAdapter
 * whose listener is this activity and links the banner to the scroll view. onStart shows a loader
 * and requests "app/contents" with topic_id 2 through SosContentCallback.
 */
package ie.obvotra.insight.activities

import app.adapters.SosAdapter
import android.os.Bundle
import android.widget.RelativeLayout
import android.widget.ScrollView
import api.RequestParams
import app.callbacks.BottomBarActivity
import app.callbacks.SosContentCallback
import ie.obvotra.insight.Components.HeaderBanner
import ie.obvotra.insight.Components.ListViewNoScroll
import ie.obvotra.insight.R
import network.ApiClient

class SOSActivity : BottomBarActivity() {
    lateinit var adapter: SosAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = inflateContent(R.layout.activity_sos)

        var missingId = R.id.headerBanner
        val headerBanner = ApiClient.findChildViewById(view, R.id.headerBanner) as HeaderBanner?
        if (headerBanner != null) {
            missingId = R.id.lstContent
            val contentsList = ApiClient.findChildViewById(view, R.id.lstContent) as ListViewNoScroll?
            if (contentsList != null) {
                missingId = R.id.scrollView
                val scrollView = ApiClient.findChildViewById(view, R.id.scrollView) as ScrollView?
                if (scrollView != null) {
                    // This cast only checks that the root is a RelativeLayout. No binding is kept,
                    // so the views stay reachable only through the adapter and the banner.
                    view as RelativeLayout

                    highlightBottomBarButton(R.id.bbSOS)

                    adapter = SosAdapter(this)
                    adapter.listener = this
                    contentsList.adapter = adapter

                    headerBanner.setScrollView(scrollView)
                    return
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onStart() {
        super.onStart()

        // The loader is shown on every start because the request runs again each time the screen
        // becomes visible.
        this.showLoader("Loading")

        val params = RequestParams()
        params.put(2, "topic_id")

        ApiClient.get("app/contents", params, SosContentCallback(this))
    }
}
