/*
 * Callback for a chosen notification's id, content and text, or clearing.
 */
package listeners;

public interface NotificationSelectListener {
    void onNotificationSelected(int id, int contentId, String title, String body);

    void onNotificationsCleared();
}
