/*
 * Exercises the home screen, bottom bar, menu, notifications list, push messages, toolbox, testing
 * screen and downloads screen against the test backend. Tests log in with the account type they
 * need, launch or open screens, wait for server data, and then check visibility, text and which
 * activity each tap starts. Started activities are read either through waitForStart, which skips
 * unrelated starts, or through next, which takes exactly the next one and so also shows that
 * nothing else was started first. Some tests change backend state or the base URL partway through
 * to reach error paths.
 */
package ie.obvotra.insight;

import android.app.*;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.List;

import analytics.AnalyticsClient;
import app.adapters.NotificationsAdapter;
import bindings.*;
import ie.obvotra.insight.Components.*;
import ie.obvotra.insight.activities.*;
import ie.obvotra.insight.services.MyFirebaseMessagingService;
import network.ApiClient;
import utils.ApiConfig;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 10-15, 36 and 37: Home, bottom bar, Menu, Notifications, Push, Toolbox, Testing, Downloads. */
public class HomeAreaTest extends AppTestBase {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit creates a new instance per test, so these are read once per test. The analytics client
     * is the shared instance that screens record events into.
     */
    private final AnalyticsClient analytics = AnalyticsClient.getInstance(app);

    private Intent next() {
        // Returns null when no activity has been started since the queue was last drained, which
        // the tests use to assert that a tap started nothing.
        return shadowOf(app).getNextStartedActivity();
    }

    private static int count(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    private static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    private static BottomBarButton bb(Activity screen, int id) {
        // Finds a bottom bar button by view id on the given screen.
        return screen.findViewById(id);
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    private HomeActivity home() {
        return launch(HomeActivity.class, null);
    }

    @Test
    public void homeShowsItsSectionsWelcomeBadgeAndReportsPermission() throws Exception {
        loginAsParent();
        // Setting the flag before launch makes the home screen show its welcome dialog, and the
        // screen is expected to clear the flag afterwards.
        ApiConfig.newlyRegistered = true;
        HomeActivity home = home();
        // The wait also covers the backend receiving the notification permission status, which
        // arrives on its own request after the screen loads.
        waitUntil(() -> count(home.binding.rvRecentlyAdded) == 10 && count(home.binding.rvSoothingTools) == 2
                && count(home.binding.rvMilestones) == 2 && shown(home.binding.llSpecialOffer)
                && shown(bb(home, R.id.bbNotifications).notificationBadge)
                && backend.notificationStatus("parent@example.com") != null);
        assertTrue(shown(home.binding.llSubscribe) && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(ApiConfig.newlyRegistered);
        assertEquals("Authorized", backend.notificationStatus("parent@example.com"));
        home.binding.trialBtn.performClick();
        // The trial button passes true for available_trial_period; the subscribe button opens the
        // plain subscribe screen.
        assertTrue(waitForStart(SubscriptionsActivity.class).getBooleanExtra("available_trial_period", false));
        home.binding.subscribeBtn.performClick();
        waitForStart(SubscribeActivity.class);
    }

    @Test
    public void subscribedTeenSeesNoSubscribeBlockNorMilestonesAndNoServerShowsOffline() {
        backend.setSubscribed("teen@example.com", true);
        login("teen@example.com", "teen123");
        HomeActivity home = home();
        waitUntil(() -> shown(home.binding.llSpecialOffer) && count(home.binding.rvRecentlyAdded) == 10);
        assertFalse(shown(home.binding.llSubscribe) || shown(home.binding.llMilestones));
        // The base URL now points at an address where no server listens, so requests fail and the
        // new home screen shows its offline banner.
        ApiClient.baseUrl = "http://localhost:1/";
        HomeActivity offline = home();
        waitUntil(() -> shown(offline.binding.offlineBanner));
    }

    @Test
    public void bottomBarOpensEachScreenWithItsButtonHighlighted() {
        loginAsParent();
        HomeActivity home = home();
        // Pink marks the button of the screen being shown, so Home's button is pink and SOS's is
        // not.
        int pink = ContextCompat.getColor(home, R.color.pink);
        assertEquals(pink, bb(home, R.id.bbHome).labelText.getCurrentTextColor());
        assertNotEquals(pink, bb(home, R.id.bbSOS).labelText.getCurrentTextColor());
        bb(home, R.id.bbHome).performClick();
        // Tapping the current screen's own button starts nothing.
        assertNull(next());
        int[] buttons = {R.id.bbExercises, R.id.bbPodcasts, R.id.bbNotifications, R.id.bbSOS};
        List<Class<? extends Activity>> screens = List.of(ExerciseTopicsActivity.class, PodcastTopicsActivity.class,
                NotificationsActivity.class, SOSActivity.class);
        // Each button starts its screen, which is then built to check that it highlights the same
        // button.
        for (int i = 0; i < buttons.length; i++) {
            bb(home, buttons[i]).performClick();
            Activity opened = open(screens.get(i), waitForStart(screens.get(i)));
            assertEquals(pink, bb(opened, buttons[i]).labelText.getCurrentTextColor());
        }
    }

    @Test
    public void menuFromAvatarShowsStaffAccountAndOpensEachItem() {
        login("staff@company.example", "staff123");
        home().binding.avatarImage.performClick();
        MenuActivity menu = open(MenuActivity.class, waitForStart(MenuActivity.class));
        MenuBinding b = menu.binding;
        waitUntil(() -> text(b.txtFirstName).equals("Sky"));
        assertEquals("Free account", text(b.txtSubscriptionStatus));
        assertFalse(shown(b.imgSubscribed));
        // Each item must be visible and must start exactly its screen as the next activity. Using
        // next here fails if any other start came first.
        View[] items = {b.accountBtn, b.updatePasswordBtn, b.btnChildren, b.linkedAccountBtn, b.btnGoals, b.btnTesting};
        Class<?>[] screens = {AccountActivity.class, UpdatePasswordActivity.class, ChildrenActivity.class,
                LinkedAccountsActivity.class, GoalsActivity.class, TestingActivity.class};
        for (int i = 0; i < items.length; i++) {
            assertTrue(shown(items[i]));
            items[i].performClick();
            assertEquals(screens[i].getName(), next().getComponent().getClassName());
        }
        b.termsBtn.performClick();
        // Terms and privacy open intents whose data string is the page address.
        assertEquals("https://insight.example/terms", next().getDataString());
        b.privacyPolicyBtn.performClick();
        assertEquals("https://insight.example/privacy", next().getDataString());
    }

    @Test
    public void menuOfSubscribedTeenShowsPremiumWithoutParentOrStaffItems() {
        backend.setSubscribed("teen@example.com", true);
        login("teen@example.com", "teen123");
        MenuBinding b = launch(MenuActivity.class, null).binding;
        waitUntil(() -> text(b.txtFirstName).equals("Taylor"));
        assertEquals("Premium Plus", text(b.txtSubscriptionStatus));
        assertTrue(shown(b.imgSubscribed));
        // A teen account hides the children, goals and testing items that the staff account above
        // can see.
        assertFalse(shown(b.btnChildren) || shown(b.btnGoals) || shown(b.btnTesting));
    }

    private static NotificationsAdapter rows(NotificationsActivity screen) {
        return (NotificationsAdapter) screen.binding.lstNotifications.getAdapter();
    }

    private static void tap(NotificationsActivity screen, String title) {
        for (int i = 0; i < rows(screen).getCount(); i++) {
            // Rows are built fresh from the adapter and clicked directly, so notifications outside
            // the visible area can be tapped too. A missing title fails the test.
            View row = rows(screen).getView(i, null, screen.binding.lstNotifications);
            if (text(row.findViewById(R.id.txtTitle)).equals(title)) {
                row.performClick();
                return;
            }
        }
        fail("No notification " + title);
    }

    @Test
    public void notificationsAreMarkedReadAndATapOpensTheContent() throws Exception {
        loginAsParent();
        HomeActivity home = home();
        waitUntil(() -> shown(bb(home, R.id.bbNotifications).notificationBadge));
        bb(home, R.id.bbNotifications).performClick();
        NotificationsActivity screen = open(NotificationsActivity.class, waitForStart(NotificationsActivity.class));
        // Opening the list marks everything read, so the badge hides and the unread endpoint then
        // returns an empty array.
        waitUntil(() -> rows(screen).getCount() == 2 && !shown(bb(screen, R.id.bbNotifications).notificationBadge));
        assertEquals(0, new Reply().get(this, "app/notifications-unread").array.length());
        // Events are cleared after loading, so the list compared below holds only the tap's
        // Notification event followed by the Video event of the opened content.
        analytics.events.clear();
        tap(screen, "Try a grounding video");
        assertEquals(5, waitForStart(VideoPlayerActivity.class).getIntExtra("id", 0));
        assertEquals(List.of("Notification", "Video"), analytics.events);
    }

    @Test
    public void lockedOrRefusedNotificationsOpenSubscribeAndOtherErrorsToast() {
        loginAsParent();
        // Two more notifications are added: one pointing at locked content 6 and one at id 99,
        // which has no content. The list grows to four.
        backend.addNotification("parent@example.com", 6, "Locked", "body");
        backend.addNotification("parent@example.com", 99, "Missing", "body");
        NotificationsActivity screen = launch(NotificationsActivity.class, null);
        waitUntil(() -> rows(screen).getCount() == 4);
        tap(screen, "Locked");
        waitForStart(SubscribeActivity.class);
        tap(screen, "Missing");
        waitForToast("Content not found");
        // Once the backend expires sessions, tapping even free content leads to SubscribeActivity
        // rather than opening it.
        backend.expireSessions();
        tap(screen, "Try a grounding video");
        waitForStart(SubscribeActivity.class);
    }

    /**
     * Builds a message carrying the notification title and body keys and delivers it to a freshly
     * created service. Returns the first posted notification, or null if none was posted.
     */
    private Notification push(String title, String body) {
        Bundle message = new Bundle();
        message.putString("gcm.notification.title", title);
        message.putString("gcm.notification.body", body);
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(message));
        List<Notification> shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        return shown.isEmpty() ? null : shown.get(0);
    }

    @Test
    public void pushShowsANotificationWhoseTapLeadsToNotificationsAfterLogin() {
        // No one is logged in here, so the tap goes through landing, login and home before
        // reaching the notifications screen.
        Notification notification = push("New for you", "A new article");
        assertEquals("New for you", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("A new article", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(HandleNotificationActivity.class.getName(), tap.getComponent().getClassName());
        open(HandleNotificationActivity.class, tap);
        open(LandingActivity.class, waitForStart(LandingActivity.class)).findViewById(R.id.loginBtn).performClick();
        LoginActivity login = open(LoginActivity.class, waitForStart(LoginActivity.class));
        login.binding.txtEmail.setText("parent@example.com");
        login.binding.txtPassword.setText("parent123");
        login.binding.loginBtn.performClick();
        open(HomeActivity.class, waitForStart(HomeActivity.class));
        waitForStart(NotificationsActivity.class);
    }

    @Test
    public void pushWithoutBodyShowsNothingAndATapWhenLoggedInOpensNotifications() {
        // A message without a body posts no notification.
        assertNull(push("Only a title", null));
        loginAsParent();
        // When already logged in, the handler screen goes straight to the notifications screen.
        launch(HandleNotificationActivity.class, null);
        waitForStart(NotificationsActivity.class);
    }

    @Test
    public void toolboxFromHomeShowsAPanelPerTopicAndATapOpensTheItem() {
        loginAsParent();
        home().binding.toolboxBtn.performClick();
        LinearLayout panels = open(ToolboxActivity.class, waitForStart(ToolboxActivity.class)).binding.container;
        // Three panels are expected, one per topic; the first is Sleep stories and the third
        // Breathing.
        waitUntil(() -> panels.getChildCount() == 3);
        ContentsPanel sleep = (ContentsPanel) panels.getChildAt(0);
        assertEquals("Sleep stories", text(sleep.titleText));
        assertEquals("Breathing", text(((ContentsPanel) panels.getChildAt(2)).titleText));
        // The first item in the sleep panel opens the audio player for item 3.
        sleep.adapter.getView(0, null, sleep.contentList).performClick();
        assertEquals(3, waitForStart(AudioPlayerActivity.class).getIntExtra("id", 0));
    }

    @Test
    public void testingOpensContentListDownloadsAccountCreatedAndFeedback() {
        login("staff@company.example", "staff123");
        TestingBinding b = launch(TestingActivity.class, null).binding;
        b.btnContentList.performClick();
        waitForStart(ContentActivity.class);
        b.btnDownloads.performClick();
        waitForStart(DownloadsActivity.class);
        b.btnAccountCreated.performClick();
        waitForStart(AccountCreatedActivity.class);
        b.btnFeedback.performClick();
        // The feedback button always opens feedback for content 10.
        assertEquals(10, waitForStart(FeedbackActivity.class).getIntExtra("content_id", 0));
    }

    @Test
    public void downloadsSaysWhenAllAreStoredClearsThemAndFetchesMissingOnes() throws Exception {
        loginAsParent();
        // Creating these three files in the files directory makes the screen treat every
        // background file as stored.
        for (String name : new String[] {"bg_forest.mp4", "bg_beach.mp4", "bg_stars.png"}) {
            assertTrue(new File(app.getFilesDir(), name).createNewFile());
        }
        DownloadsBinding b = launch(DownloadsActivity.class, null).binding;
        // The screen lists the stored file names in its text.
        assertTrue(text(b.txtText).contains("bg_beach.mp4"));
        b.downloadBtn.performClick();
        waitForToast("All files are downloaded");
        // When all files are present, tapping download starts no screen.
        assertNull(next());
        b.clearCacheBtn.performClick();
        // Clearing the cache empties the whole files directory and blanks the file list text.
        assertEquals(0, app.fileList().length);
        assertEquals("", text(b.txtText));
        b.downloadBtn.performClick();
        // With the files gone, download opens DownloadBackgroundFilesActivity.
        waitForStart(DownloadBackgroundFilesActivity.class);
    }
}
