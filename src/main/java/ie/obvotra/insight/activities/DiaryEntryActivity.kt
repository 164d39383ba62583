/*
 * Displays a single diary entry in a header banner and a text view. onCreate only binds the two
 * views. onStart reads "child_id" and "id" from the intent extras, shows a background loader and
 * fetches app/children/{childId}/diary-entries/{id}, leaving the result to DiaryEntryCallback.
 */
package ie.obvotra.insight.activities

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import network.ApiClient
import app.callbacks.BottomBarActivity
import base.DiaryEntryCallback
import ie.obvotra.insight.Components.HeaderBannerSmall
import ie.obvotra.insight.R
import bindings.DiaryEntryBinding

class DiaryEntryActivity : BottomBarActivity() {

    lateinit var binding: DiaryEntryBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = inflateContent(R.layout.activity_diary_entry)
        // Look up the layout's views; a missing one is reported by its resource name
        var missingId = R.id.headerBannerSmall
        val headerBannerSmall = ApiClient.findChildViewById(view, R.id.headerBannerSmall) as HeaderBannerSmall?
        if (headerBannerSmall != null) {
            missingId = R.id.txtText
            val txtText = ApiClient.findChildViewById(view, R.id.txtText) as TextView?
            if (txtText != null) {
                binding = DiaryEntryBinding(view as LinearLayout, headerBannerSmall, txtText)
                return
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onStart() {
        super.onStart()
        // Both keys must be present; if either is absent no request is sent and the same child-id
        // toast is shown whichever one is missing. The values are read again and the entry
        // refetched on every start.
        if (intentExtras.containsKey("child_id") && intentExtras.containsKey("id")) {
            val childId = intentExtras.getInt("child_id")
            val id = intentExtras.getInt("id")

            showLoaderBackground()
            ApiClient.get("app/children/$childId/diary-entries/$id", null, DiaryEntryCallback(this))
        } else {
            showToast("Error retrieving child id")
        }
    }


}
