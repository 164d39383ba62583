/*
 * Lists the user's linked accounts and opens one when it is tapped. onCreate binds the link
 * button, the list and the link-code text, attaches a LinkedAccountsAdapter whose listener is this
 * activity, and gives the button an ActivityClickListener. onStart sends two GET requests: the
 * account details go to LinkedAccountsCallback and the linked-account list goes to
 * LinkedAccountsListHandler. A selection from the adapter arrives in onAccountSelected, which
 * starts LinkedAccountActivity with the chosen ID.
 */
package ie.obvotra.insight.activities

import adapters.LinkedAccountsAdapter
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import network.ApiClient
import clicks.ActivityClickListener
import bindings.LinkedAccountsBinding
import ie.obvotra.insight.Components.ListViewNoScroll
import ie.obvotra.insight.R
import listeners.AccountSelectListener
import app.callbacks.BottomBarActivity
import app.callbacks.LinkedAccountsCallback
import screens.LinkedAccountsListHandler

class LinkedAccountsActivity : BottomBarActivity(), AccountSelectListener
{
    companion object
    {
        // constants
        const val DEFAULT_ID = 0
    }


    // region Fields
    lateinit var binding: LinkedAccountsBinding
    // endregion


    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        // Inflate layout
        val view = inflateContent(R.layout.activity_linked_accounts)

        // Create bindings, remembering which required view is looked up
        var missingId = R.id.linkBtn
        val linkBtn = ApiClient.findChildViewById(view, R.id.linkBtn) as Button?
        if (linkBtn != null)
        {
            missingId = R.id.lstLinkedAccounts
            val lstLinkedAccounts = ApiClient.findChildViewById(view, R.id.lstLinkedAccounts) as ListViewNoScroll?
            if (lstLinkedAccounts != null)
            {
                missingId = R.id.txtLinkCode
                val txtLinkCode = ApiClient.findChildViewById(view, R.id.txtLinkCode) as TextView?
                if (txtLinkCode != null)
                {
                    binding = LinkedAccountsBinding(view as LinearLayout, linkBtn, lstLinkedAccounts, txtLinkCode)

                    // Do further config of listview
                    val adapter = LinkedAccountsAdapter(this)
                    // The activity implements AccountSelectListener, and assigning it here is how
                    // the list is connected to onAccountSelected.
                    adapter.listener = this
                    binding.lstLinkedAccounts.adapter = adapter

                    binding.linkBtn.setOnClickListener(ActivityClickListener(10, this))
                    return
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onStart()
    {
        super.onStart()

        // Load the account details
        ApiClient.get("app/account", null, LinkedAccountsCallback(this))

        // Show background loader
        showLoaderBackground()
        // Both requests run on every onStart, not only the first. The list is therefore fetched
        // again whenever the screen becomes visible, including on return from
        // LinkedAccountActivity.
        ApiClient.get("app/linked-accounts", null, LinkedAccountsListHandler(this))
    }

    override fun onAccountSelected(id: Int)
    {
        var linkedAccountBundle = Bundle()
        // "id" is the key LinkedAccountActivity.onStart checks for. With any other key, that
        // screen shows its error toast and loads nothing.
        linkedAccountBundle.putInt("id", id)

        launchActivity(linkedAccountBundle, LinkedAccountActivity::class.java)
    }
}
