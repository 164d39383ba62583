package bindings

import android.widget.LinearLayout
import android.widget.ListView

/**
 * The views of activity_notifications.
 */
class NotificationsBinding(
    @JvmField val root: LinearLayout,
    @JvmField val lstNotifications: ListView
)
