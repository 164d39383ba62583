package screens

import adapters.LinkedAccountsAdapter
import okhttp3.Headers
import network.ResponseHandler
import ie.obvotra.insight.activities.LinkedAccountsActivity
import org.json.JSONArray
import org.json.JSONObject

/**
 * Fills the linked accounts list from GET app/linked-accounts.
 */
class LinkedAccountsListHandler(val activity: LinkedAccountsActivity): ResponseHandler {
    override fun onError(code: Int, message: String?) {
        activity.hideLoader()
        activity.showToast(message)
    }

    override fun onSuccess(code: Int, headers: Headers, responseString: String, obj: JSONObject?, array: JSONArray?) {
        activity.hideLoader()
        val adapter = activity.binding.lstLinkedAccounts.adapter as LinkedAccountsAdapter
        adapter.items = array
        adapter.notifyDataSetChanged()
    }
}
