/*
 * Shows the notification list. onCreate binds the list view, highlights the notifications
 * bottom-bar button, and attaches a NotificationsAdapter that reports back to this activity. Each
 * onStart shows a loader, then sends a GET for the notifications to NotificationsListHandler and a
 * PUT to the same path to NotificationsRefreshHandler. Selecting a notification requests its
 * content by content ID and records an analytics event built from the notification and the
 * ApiConfig account state.
 */
package ie.obvotra.insight.activities

import app.adapters.NotificationsAdapter
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.ListView
import network.ApiClient
import utils.ApiConfig
import ie.obvotra.insight.R
import listeners.NotificationSelectListener
import bindings.NotificationsBinding
import org.json.JSONObject
import app.callbacks.NotificationContentHandler
import app.callbacks.BottomBarActivity
import app.callbacks.NotificationsListHandler
import app.callbacks.NotificationsRefreshHandler

class NotificationsActivity: BottomBarActivity(), NotificationSelectListener
{
    // region Fields
    lateinit var binding: NotificationsBinding
    // endregion


    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        // Inflate layout
        val view = inflateContent(R.layout.activity_notifications)

        // Create bindings
        val lstNotifications = ApiClient.findChildViewById(view, R.id.lstNotifications) as ListView?
        if (lstNotifications == null)
        {
            // With only one required view, no missingId chain is needed; its ID goes straight into
            // the message.
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.lstNotifications))
        }
        binding = NotificationsBinding(view as LinearLayout, lstNotifications)
        highlightBottomBarButton(R.id.bbNotifications)

        // Do further config of listview
        val adapter = NotificationsAdapter(this)
        // This assignment connects the list to onNotificationSelected and onNotificationsCleared,
        // which this activity implements as NotificationSelectListener.
        adapter.listener = this
        binding.lstNotifications.adapter = adapter
    }

    override fun onStart()
    {
        super.onStart()

        // Show loader
        showLoader("Loading")

        // Call API to get notifications content
        ApiClient.get("app/notifications", null, NotificationsListHandler(this))

        // Update the notifications on the server
        ApiClient.put("app/notifications", null, NotificationsRefreshHandler(this))
    }

    override fun onNotificationSelected(id: Int, contentId:Int, notificationTitle:String, notificationBody:String)
    {
        // Show loader
        showLoader("Selecting")

        // The request path uses contentId, not id. id belongs to the notification itself and only
        // goes into the tracker properties.
        ApiClient.get("app/contents/" + contentId, null, NotificationContentHandler(this))

        // Setup tracker event for notification being opened
        val analyticsTracker = analytics!!
        val subscribed = if (ApiConfig.subscribed) "Subscribed" else "Free"
        // Any accountTypeId other than 1 is reported as "Teen", including 0, the value logout
        // resets it to.
        val accountType = if (ApiConfig.accountTypeId == 1) "Parent" else "Teen"
        val properties = JSONObject()
        properties.put("ID", id)
        properties.put("Title", notificationTitle)
        properties.put("Content", notificationBody)
        properties.put("Subscription Status", subscribed)
        properties.put("Account Type", accountType)

        analyticsTracker.client.track("Notification", properties)
    }


    override fun onNotificationsCleared()
    {
        // No implementation required here
    }
}
