/*
 * Shows how a child used one content type: the type's name in the header and a text field, usage
 * totals, and a list of usage rows. onStart takes the child id, type id and type name passed by
 * ChildDetailsActivity and sets the titles at once. It then requests the child's usage with the
 * type id as a parameter, and ChildUsageCallback handles the reply. The UsageAdapter is attached
 * in onCreate, before any request is sent.
 */
package ie.obvotra.insight.activities

import android.os.Bundle
import android.widget.TextView

import app.adapters.UsageAdapter
import network.ApiClient
import bindings.ChildUsageBinding
import app.callbacks.BottomBarActivity
import app.callbacks.ChildUsageCallback
import api.RequestParams

import ie.obvotra.insight.Components.HeaderBannerSmall
import ie.obvotra.insight.Components.ListViewNoScroll
import ie.obvotra.insight.R

class ChildUsageActivity
    : BottomBarActivity() {

    lateinit var binding: ChildUsageBinding
    // Both ids stay DEFAULT_ID until onStart reads them from the intent.
    var childId = DEFAULT_ID
    var contentTypeId = DEFAULT_ID

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        val view = inflateContent(R.layout.activity_child_usage)

        // Every view of the layout is required
        fun missingView(id: Int) =
            NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val headerBannerSmall = ApiClient.findChildViewById(view, R.id.headerBannerSmall) as HeaderBannerSmall?
            ?: throw missingView(R.id.headerBannerSmall)
        val lstUsage = ApiClient.findChildViewById(view, R.id.lstUsage) as ListViewNoScroll?
            ?: throw missingView(R.id.lstUsage)
        val txtContentTypeName = ApiClient.findChildViewById(view, R.id.txtContentTypeName) as TextView?
            ?: throw missingView(R.id.txtContentTypeName)
        val txtUsageCount = ApiClient.findChildViewById(view, R.id.txtUsageCount) as TextView?
            ?: throw missingView(R.id.txtUsageCount)
        val txtUsageTime = ApiClient.findChildViewById(view, R.id.txtUsageTime) as TextView?
            ?: throw missingView(R.id.txtUsageTime)

        binding = ChildUsageBinding(
            headerBannerSmall,
            lstUsage,
            txtContentTypeName,
            txtUsageCount,
            txtUsageTime
        )

        val adapter = UsageAdapter(this)
        binding.lstUsage.setAdapter(adapter)

    }

    override fun onStart() {

        super.onStart()

        val bundle = intentExtras

        // Only child_id is checked; a missing content_type_id reads as 0 through Bundle.getInt,
        // and a missing name reads as null.
        if(bundle.containsKey("child_id")) {
            childId = bundle.getInt("child_id")
            contentTypeId = bundle.getInt("content_type_id")

            val contentTypeName = bundle.getString("content_type_name")

            // The name is shown before the request goes out, so it appears while the loader is
            // still showing.
            binding.headerBannerSmall.setTitle(contentTypeName)
            binding.txtContentTypeName.text = contentTypeName

            showLoaderBackground()
            val params = RequestParams()
            // The selected type id is sent under the name content_type_id, so the usage request
            // carries the chosen type.
            params.put(contentTypeId, "content_type_id")
            ApiClient.get("app/children/$childId/usage", params, ChildUsageCallback(this))
        }
        else
            showToast("Error retrieving child id")
    }

    companion object {
        /**
         * Marks an id not yet read from the intent.
         */
        const val DEFAULT_ID     = 0
    }

}
