/*
 * Lists children and opens a child's details when one is picked. onCreate binds the add button and
 * list and attaches a ChildrenAdapter that reports selections back to this activity. onStart shows
 * a background loader and requests app/children with ChildrenCallback on every start. A selection
 * arrives through openChildDetails, which hands the chosen id on under the "id" key.
 */
package ie.obvotra.insight.activities

import app.adapters.ChildrenAdapter
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import network.ApiClient
import app.callbacks.BottomBarActivity
import app.callbacks.ChildrenCallback
import clicks.ActivityClickListener
import ie.obvotra.insight.Components.ListViewNoScroll
import ie.obvotra.insight.R
import listeners.ChildSelectListener
import bindings.ChildrenBinding

class ChildrenActivity : BottomBarActivity(), ChildSelectListener {

    lateinit var binding: ChildrenBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val view = inflateContent(R.layout.activity_children)
        // Look up the layout's views; a missing one is reported by its resource name
        var missingId = R.id.addChildBtn
        val addChildBtn = ApiClient.findChildViewById(view, R.id.addChildBtn) as Button?
        if (addChildBtn != null) {
            missingId = R.id.lstChildren
            val lstChildren = ApiClient.findChildViewById(view, R.id.lstChildren) as ListViewNoScroll?
            if (lstChildren != null) {
                binding = ChildrenBinding(view as LinearLayout, addChildBtn, lstChildren)

                val adapter = ChildrenAdapter(this)
                adapter.listener = this
                binding.lstChildren.adapter = adapter

                binding.addChildBtn.setOnClickListener(ActivityClickListener(5, this))
                return
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onStart() {
        super.onStart()
        showLoaderBackground()
        ApiClient.get("app/children", null, ChildrenCallback(this))
    }


    /**
     * Called through ChildSelectListener; ChildDetailsActivity receives the id in its extras under
     * "id".
     */
    override fun openChildDetails(id: Int) {
        val bundle = Bundle()
        bundle.putInt("id", id)
        launchActivity(bundle, ChildDetailsActivity::class.java)
    }

    companion object {
        const val DEFAULT_ID = 0
    }

}
