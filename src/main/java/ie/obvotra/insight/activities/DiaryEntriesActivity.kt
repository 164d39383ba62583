/*
 * Shows one child's diary entries in a grid and opens a single entry on tap. In onStart the child
 * id is read from the "child_id" intent extra and stored in childId. It is used to build the
 * app/children/{childId}/diary-entries request and is forwarded later when an entry is opened, so
 * DiaryEntryActivity receives both keys it requires.
 */
package ie.obvotra.insight.activities

import app.adapters.DiaryEntryAdapter
import android.os.Bundle
import android.widget.GridView
import android.widget.LinearLayout
import network.ApiClient
import app.callbacks.BottomBarActivity
import app.callbacks.DiaryEntriesCallback
import ie.obvotra.insight.Components.HeaderBannerSmall
import ie.obvotra.insight.R
import bindings.DiaryEntriesBinding
import listeners.DiaryEntryListener

class DiaryEntriesActivity : BottomBarActivity(), DiaryEntryListener {

    lateinit var binding: DiaryEntriesBinding
    /**
     * Stays 0 until onStart finds "child_id"; if the extra is missing no request is made, and a
     * later openDiaryEntry would forward whatever value this still holds.
     */
    var childId = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = inflateContent(R.layout.activity_diary_entries)
        // Look up the layout's views; a missing one is reported by its resource name
        var missingId = R.id.grdDiaryEntries
        val grdDiaryEntries = ApiClient.findChildViewById(view, R.id.grdDiaryEntries) as GridView?
        if (grdDiaryEntries != null) {
            missingId = R.id.headerBanner
            val headerBanner = ApiClient.findChildViewById(view, R.id.headerBanner) as HeaderBannerSmall?
            if (headerBanner != null) {
                binding = DiaryEntriesBinding(view as LinearLayout, grdDiaryEntries, headerBanner)
                val adapter = DiaryEntryAdapter()
                adapter.listener = this
                binding.grdDiaryEntries.adapter = adapter
                return
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onStart() {
        super.onStart()
        if (intentExtras.containsKey("child_id")) {
            childId = intentExtras.getInt("child_id")

            showLoaderBackground()
            ApiClient.get("app/children/$childId/diary-entries", null, DiaryEntriesCallback(this))
        } else {
            showToast("Error retrieving child id")
        }
    }

    /**
     * Example: tapping entry 12 for child 3 passes id=12 and child_id=3, matching the path
     * app/children/3/diary-entries/12 that DiaryEntryActivity builds.
     */
    override fun openDiaryEntry(id: Int) {
        val bundle = Bundle()
        bundle.putInt("id", id)
        bundle.putInt("child_id", childId)
        launchActivity(bundle, DiaryEntryActivity::class.java)
    }

}
