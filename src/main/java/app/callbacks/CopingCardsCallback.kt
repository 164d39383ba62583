/*
 * Feeds the coping card array into the activity's pager adapter, then binds the dots indicator to
 * the view pager.
 */
package app.callbacks

import okhttp3.Headers

import network.ResponseHandler
import ie.obvotra.insight.activities.CopingCardsActivity
import org.json.JSONArray
import org.json.JSONObject

class CopingCardsCallback(private val activity: CopingCardsActivity): ResponseHandler {

	override fun onError(code: Int, message: String?) {
		activity.hideLoader()
		activity.showToast(message)
	}

	override fun onSuccess(code: Int, headers: Headers, responseString: String, dataObject: JSONObject?, dataArray: JSONArray?) {
		activity.hideLoader()
		// When pagerAdapter is null, ?. skips both adapter steps, but the indicator binding below
		// still runs.
		activity.pagerAdapter?.items = dataArray
		activity.pagerAdapter?.notifyDataSetChanged()

		activity.binding.dotsIndicator.setViewPager(activity.binding.viewPager)
	}
}
