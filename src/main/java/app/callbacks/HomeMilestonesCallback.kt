/*
 * Puts the returned milestone array, which may be null, into the home screen's MilestoneAdapter
 * and redraws the list; errors only show a toast.
 */
package app.callbacks

import okhttp3.Headers
import app.adapters.MilestoneAdapter
import ie.obvotra.insight.activities.HomeActivity
import network.ResponseHandler
import org.json.JSONArray
import org.json.JSONObject

class HomeMilestonesCallback(val activity: HomeActivity) : ResponseHandler {

    override fun onError(statusCode: Int, responseString: String?) {
        activity.showToast(responseString)
    }

    override fun onSuccess(statusCode: Int, headers: Headers, responseString: String, json: JSONObject?, jsonArray: JSONArray?) {
        // The cast requires rvMilestones to already hold a MilestoneAdapter by the time the
        // response arrives.
        val adapter = activity.binding.rvMilestones.adapter as MilestoneAdapter
        adapter.items = jsonArray
        adapter.notifyDataSetChanged()
    }
}
