package screens

import android.view.View
import okhttp3.Headers
import app.adapters.ContentGridAdapter
import effects.ActivityRevealRunnable
import ie.obvotra.insight.activities.FeedbackActivity
import network.ResponseHandler
import org.json.JSONArray
import org.json.JSONObject

/**
 * Fills the feedback screen's grid with the content recommended for the chosen body part, then
 * reveals the third step title above it.
 */
class ContentsRecommendedCallback(val activity: FeedbackActivity) : ResponseHandler {

    override fun onError(statusCode: Int, responseString: String?) {
        activity.hideLoader()
        activity.showToast(responseString)
    }

    override fun onSuccess(statusCode: Int, headers: Headers, responseString: String, json: JSONObject?, jsonArray: JSONArray?) {
        activity.hideLoader()

        val adapter = activity.binding.grdContent.adapter as ContentGridAdapter
        adapter.items = jsonArray
        adapter.notifyDataSetChanged()

        val title3 = activity.binding.title3
        title3.visibility = View.VISIBLE
        title3.post(TitleRevealRunnable(title3, true, activity))
        title3.post(ActivityRevealRunnable(activity, 1, title3))
    }
}
