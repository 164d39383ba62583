/*
 * Inflates the link-account screen into the content area, finds its button and two text fields one
 * after another, and wraps them in a LinkAccountBinding before giving the button a ClickListener.
 * If any of the three views is absent, onCreate throws instead of returning, so the activity never
 * continues with binding unset.
 */
package ie.obvotra.insight.activities

import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import network.ApiClient
import bindings.LinkAccountBinding
import app.clicks.ClickListener
import ie.obvotra.insight.Components.CustomEditText
import ie.obvotra.insight.R
import app.callbacks.BottomBarActivity

class LinkAccountActivity : BottomBarActivity()
{
    companion object
    {
        // constants
        const val DEFAULT_ID = 0
    }


    // region Fields
    lateinit var binding: LinkAccountBinding
    // endregion


    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        // Inflate layout
        val view = inflateContent(R.layout.activity_link_account)

        // Create bindings, remembering which required view is looked up
        var missingId = R.id.linkBtn
        val linkBtn = ApiClient.findChildViewById(view, R.id.linkBtn) as Button?
        if (linkBtn != null)
        {
            // missingId always holds the ID of the lookup in progress, so if linkBtn is found but
            // txtEmail is null, the thrown message names txtEmail rather than linkBtn.
            missingId = R.id.txtEmail
            val txtEmail = ApiClient.findChildViewById(view, R.id.txtEmail) as CustomEditText?
            if (txtEmail != null)
            {
                missingId = R.id.txtLinkCode
                val txtLinkCode = ApiClient.findChildViewById(view, R.id.txtLinkCode) as CustomEditText?
                if (txtLinkCode != null)
                {
                    binding = LinkAccountBinding(view as LinearLayout, linkBtn, txtEmail, txtLinkCode)
                    linkBtn.setOnClickListener(ClickListener(12, this))
                    return
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }
}
