/*
 * Drives the settings menu. onCreate binds fourteen required views into a MenuBinding. Each
 * onStart sets the version label, shows a loader while requesting the account with
 * MenuLoadHandler, attaches the click listeners, and hides the children and goals buttons for
 * account type 2. The buttons are split among four listener classes, each given this activity and
 * an index, so an index alone does not identify a button. logout posts to app/account; on success
 * it clears the ApiConfig account fields and the default shared preferences, then starts
 * LandingActivity in a new task.
 */
package ie.obvotra.insight.activities

import android.os.Bundle
import android.preference.PreferenceManager
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import network.ApiClient
import bindings.MenuBinding
import utils.ApiConfig
import app.ui.clicks.DialogHelper
import okhttp3.Headers
import ie.obvotra.insight.Components.ArrowButton
import ie.obvotra.insight.R
import network.ResponseHandler
import org.json.JSONArray
import org.json.JSONObject
import app.callbacks.BottomBarActivity
import screens.MenuActionClickListener
import screens.MenuClickListener
import screens.MenuItemClickListener
import app.callbacks.MenuLoadHandler
import screens.MenuNavClickListener

class MenuActivity : BottomBarActivity(), DialogHelper
{
    companion object
    {
        // constants
        const val DEFAULT_ID = 0
    }


    // region Fields
    lateinit var binding: MenuBinding
    // endregion


    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        // Inflate layout
        val view = inflateContent(R.layout.activity_menu)

        // Create bindings, remembering which required view is looked up
        var missingId = R.id.accountBtn
        // The fourteen lookups are nested, each inside the last. The first null stops the chain,
        // and the ID held in missingId at that moment goes into the exception.
        val accountBtn = ApiClient.findChildViewById(view, R.id.accountBtn) as ArrowButton?
        if (accountBtn != null)
        {
            missingId = R.id.btnChildren
            val btnChildren = ApiClient.findChildViewById(view, R.id.btnChildren) as ArrowButton?
            if (btnChildren != null)
            {
                missingId = R.id.btnGoals
                val btnGoals = ApiClient.findChildViewById(view, R.id.btnGoals) as ArrowButton?
                if (btnGoals != null)
                {
                    missingId = R.id.btnTesting
                    val btnTesting = ApiClient.findChildViewById(view, R.id.btnTesting) as ArrowButton?
                    if (btnTesting != null)
                    {
                        missingId = R.id.deleteAccountBtn
                        val deleteAccountBtn = ApiClient.findChildViewById(view, R.id.deleteAccountBtn) as Button?
                        if (deleteAccountBtn != null)
                        {
                            missingId = R.id.imgSubscribed
                            val imgSubscribed = ApiClient.findChildViewById(view, R.id.imgSubscribed) as ImageView?
                            if (imgSubscribed != null)
                            {
                                missingId = R.id.linkedAccountBtn
                                val linkedAccountBtn = ApiClient.findChildViewById(view, R.id.linkedAccountBtn) as ArrowButton?
                                if (linkedAccountBtn != null)
                                {
                                    missingId = R.id.logoutBtn
                                    val logoutBtn = ApiClient.findChildViewById(view, R.id.logoutBtn) as Button?
                                    if (logoutBtn != null)
                                    {
                                        missingId = R.id.privacyPolicyBtn
                                        val privacyPolicyBtn = ApiClient.findChildViewById(view, R.id.privacyPolicyBtn) as ArrowButton?
                                        if (privacyPolicyBtn != null)
                                        {
                                            missingId = R.id.termsBtn
                                            val termsBtn = ApiClient.findChildViewById(view, R.id.termsBtn) as ArrowButton?
                                            if (termsBtn != null)
                                            {
                                                missingId = R.id.txtFirstName
                                                val txtFirstName = ApiClient.findChildViewById(view, R.id.txtFirstName) as TextView?
                                                if (txtFirstName != null)
                                                {
                                                    missingId = R.id.txtSubscriptionStatus
                                                    val txtSubscriptionStatus = ApiClient.findChildViewById(view, R.id.txtSubscriptionStatus) as TextView?
                                                    if (txtSubscriptionStatus != null)
                                                    {
                                                        missingId = R.id.txtVersionName
                                                        val txtVersionName = ApiClient.findChildViewById(view, R.id.txtVersionName) as TextView?
                                                        if (txtVersionName != null)
                                                        {
                                                            missingId = R.id.updatePasswordBtn
                                                            val updatePasswordBtn = ApiClient.findChildViewById(view, R.id.updatePasswordBtn) as ArrowButton?
                                                            if (updatePasswordBtn != null)
                                                            {
                                                                // MenuBinding receives only child views, not the
                                                                // root layout. The argument order must match its
                                                                // constructor; several arguments share the
                                                                // ArrowButton type, so a swapped pair would still
                                                                // compile.
                                                                binding = MenuBinding(accountBtn, btnChildren, btnGoals, btnTesting, deleteAccountBtn,
                                                                    imgSubscribed, linkedAccountBtn, logoutBtn, privacyPolicyBtn, termsBtn,
                                                                    txtFirstName, txtSubscriptionStatus, txtVersionName, updatePasswordBtn)
                                                                // Listeners are attached in onStart rather than
                                                                // here. That relies on binding having been set by
                                                                // this point, which only this path does.
                                                                return
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onStart()
    {
        super.onStart()

        // The label is reassigned from a fixed string on every start.
        binding.txtVersionName.text = "v1.35"

        // Update the menu informantion on start/load
        showLoader("Loading")
        // The loader is shown before the request is issued, so it is already up when any response
        // is handled.
        ApiClient.get("app/account", null, MenuLoadHandler(this))

        // Account Setttings
        binding.accountBtn.setOnClickListener(MenuClickListener(this, 0))
        binding.updatePasswordBtn.setOnClickListener(MenuItemClickListener(this, 0))
        binding.btnChildren.setOnClickListener(MenuActionClickListener(this, 0))
        binding.linkedAccountBtn.setOnClickListener(MenuNavClickListener(this, 0))

        // Goals +  Testing
        binding.btnGoals.setOnClickListener(MenuClickListener(this, 1))
        binding.btnTesting.setOnClickListener(MenuItemClickListener(this, 1))

        // Legal Items
        binding.termsBtn.setOnClickListener(MenuActionClickListener(this, 1))
        binding.privacyPolicyBtn.setOnClickListener(MenuNavClickListener(this, 1))

        // Logout + Delete Account
        binding.logoutBtn.setOnClickListener(MenuClickListener(this, 2))
        binding.deleteAccountBtn.setOnClickListener(MenuItemClickListener(this, 2))

        // Hide Children & Goals for teen accounts
        if (ApiConfig.accountTypeId == 2)
        {
            // accountTypeId is read from ApiConfig at the time onStart runs, and for value 2 both
            // buttons are hidden. This class only hides them and never sets them back to VISIBLE.
            binding.btnChildren.visibility = View.GONE
            binding.btnGoals.visibility = View.GONE
        }
    }

    override fun logout()
    {
        showLoader("Loading")
        // The loader shown above is hidden in both the error and the success branch, so either
        // response dismisses it.
        ApiClient.post("app/account", null, object : ResponseHandler
        {
            override fun onError(statusCode: Int, errorMessage: String?)
            {
                hideLoader()
                // The error path leaves ApiConfig and the preferences unchanged.
                this@MenuActivity.showToast(errorMessage)
            }

            override fun onSuccess(
                statusCode: Int,
                headers: Headers,
                responseString: String,
                jsonObject: JSONObject?,
                jsonArray: JSONArray?
            )
            {
                hideLoader()

                // Clear the stored account data and shared preferences cache.
                ApiConfig.token = null
                // Each field is reset to null, 0 or false, so later reads such as accountTypeId in
                // onStart see no account type.
                ApiConfig.email = null
                ApiConfig.accountTypeId = 0
                ApiConfig.subscribed = false
                // clear() removes every key in the default preferences, not only account keys.
                // apply() writes asynchronously, and the navigation below does not wait for it.
                PreferenceManager.getDefaultSharedPreferences(this@MenuActivity.applicationContext).edit().clear().apply()

                // route to start screen.
                this@MenuActivity.launchActivityNewTask(LandingActivity::class.java, null, true)
            }
        })
    }
}
