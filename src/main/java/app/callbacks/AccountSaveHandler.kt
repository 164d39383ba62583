package app.callbacks

import okhttp3.Headers
import network.ResponseHandler
import ie.obvotra.insight.activities.AccountActivity
import org.json.JSONArray
import org.json.JSONObject

class AccountSaveHandler(val activity: AccountActivity): ResponseHandler {
    /**
     * On success it confirms with a toast and closes the account screen; on error it shows the
     * message and leaves the screen open.
     */
    override fun onError(code: Int, message: String?) {
        activity.hideLoader()
        activity.showToast(message)
    }

    override fun onSuccess(code: Int, headers: Headers, responseString: String, obj: JSONObject?, array: JSONArray?) {
        activity.hideLoader()
        activity.showToast("Account updated")
        activity.finish()
    }


}
