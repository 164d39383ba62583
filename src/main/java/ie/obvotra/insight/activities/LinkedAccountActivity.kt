/*
 * Shows one linked account. onCreate binds the header banner and unlink button and gives the
 * button a ScreenActionClickListener. onStart reads the account ID from the launching intent's
 * extras and requests that account with LinkedAccountCallback. childId is a public field and is
 * set before the request is sent. A launch without an "id" extra shows a toast, and no request is
 * made.
 */
package ie.obvotra.insight.activities

import app.listeners.ScreenActionClickListener
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import network.ApiClient
import ie.obvotra.insight.Components.HeaderBannerSmall
import ie.obvotra.insight.R
import bindings.LinkedAccountBinding
import app.callbacks.BottomBarActivity
import app.callbacks.LinkedAccountCallback

class LinkedAccountActivity: BottomBarActivity()
{
    companion object
    {
        // constants
        const val DEFAULT_PAGE = 0
    }


    // region Fields
    lateinit var binding: LinkedAccountBinding
    var childId:Int = 0
    var email:String? = null
    // endregion


    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        // Inflate layout
        val view = inflateContent(R.layout.activity_linked_account)

        // Create bindings, remembering which required view is looked up
        var missingId = R.id.headerBannerSmall
        val headerBannerSmall = ApiClient.findChildViewById(view, R.id.headerBannerSmall) as HeaderBannerSmall?
        if (headerBannerSmall != null)
        {
            missingId = R.id.unlinkBtn
            val unlinkBtn = ApiClient.findChildViewById(view, R.id.unlinkBtn) as Button?
            if (unlinkBtn != null)
            {
                binding = LinkedAccountBinding(view as LinearLayout, headerBannerSmall, unlinkBtn)
                unlinkBtn.setOnClickListener(ScreenActionClickListener(this, 7))
                return
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onStart()
    {
        super.onStart()

        // Get the child ID for which we will display data
        if (intentExtras.containsKey("id"))
        {
            // The key must be "id", which is the key LinkedAccountsActivity.onAccountSelected puts
            // into its bundle. The same value forms the request path, so ID 42 requests
            // app/linked-accounts/42.
            childId = intentExtras.getInt("id")

            // Show background loader
            showLoaderBackground()
            ApiClient.get("app/linked-accounts/" + childId, null, LinkedAccountCallback(this))
        }
        else
            showToast("Error retrieving child id")
    }
}
