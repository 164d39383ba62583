/*
 * Shows one child's details with a list of usage rows per content type, and opens the per-type
 * usage screen when a row is picked. onCreate binds the views and installs a TypeUsageAdapter
 * whose listener is this activity. onStart reads the child id and requests the child's record,
 * which ChildDetailsCallback handles. Selecting a content type passes the child id and the type's
 * id and name on to ChildUsageActivity.
 */
package ie.obvotra.insight.activities

import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout

import app.adapters.TypeUsageAdapter
import network.ApiClient
import bindings.ChildDetailsBinding
import app.callbacks.BottomBarActivity
import app.callbacks.ChildDetailsCallback
import app.listeners.ChildDetailsListener
import app.ui.clicks.ClickHandler

import ie.obvotra.insight.Components.HeaderBannerSmall
import ie.obvotra.insight.Components.ListViewNoScroll
import ie.obvotra.insight.R

class ChildDetailsActivity
    : BottomBarActivity(), ChildDetailsListener {

    lateinit var binding: ChildDetailsBinding
    // Set from the intent in onStart and forwarded with each content type selection; it stays
    // DEFAULT_ID when the intent has no id.
    var childId = DEFAULT_ID;

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        val view = inflateContent(R.layout.activity_child_details)

        // Every view of the layout is required
        fun missingView(id: Int) =
            NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val headerBannerSmall = ApiClient.findChildViewById(view, R.id.headerBannerSmall) as HeaderBannerSmall?
            ?: throw missingView(R.id.headerBannerSmall)
        val lstContentTypeUsage = ApiClient.findChildViewById(view, R.id.lstContentTypeUsage) as ListViewNoScroll?
            ?: throw missingView(R.id.lstContentTypeUsage)
        val viewDiaryBtn = ApiClient.findChildViewById(view, R.id.viewDiaryBtn) as Button?
            ?: throw missingView(R.id.viewDiaryBtn)

        // The root must be a LinearLayout, or this cast throws.
        binding = ChildDetailsBinding(
            view as LinearLayout,
            headerBannerSmall,
            lstContentTypeUsage,
            viewDiaryBtn
        )

        val adapter = TypeUsageAdapter(this)
        // Row selections come back to this activity through onContentTypeSelected.
        adapter.listener = this
        binding.lstContentTypeUsage.setAdapter(adapter)

        binding.viewDiaryBtn.setOnClickListener(ClickHandler(3, this))

    }

    override fun onStart() {
        super.onStart()

        val bundle = intentExtras

        // Without an id no request is sent and only a toast is shown.
        if(bundle.containsKey("id")) {
            childId = bundle.getInt("id")
            showLoaderBackground()
            ApiClient.get("app/children/$childId", null, ChildDetailsCallback(this))
        }
        else
            showToast("Error retrieving child id")
    }

    // -------------------------------------------------------------------------
    // Handlers
    // -------------------------------------------------------------------------

    override fun onContentTypeSelected(contentTypeId : Int, contentTypeName: String) {
        val bundle = Bundle()
        // These three keys are exactly the ones ChildUsageActivity reads in onStart.
        bundle.putInt("child_id", childId)
        bundle.putInt("content_type_id", contentTypeId)
        bundle.putString("content_type_name", contentTypeName)
        launchActivity(bundle, ChildUsageActivity::class.java)
    }

    // -------------------------------------------------------------------------
    // Constants
    // -------------------------------------------------------------------------

    companion object {
        const val DEFAULT_ID     = 0
    }

}
