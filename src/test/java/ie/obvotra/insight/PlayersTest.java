/*
 * Robolectric tests that drive the audio, video and breathing player screens against fake
 * MediaPlayers, and the playback notification. Setup pauses the Choreographer and gives every
 * player created a 30 s stream with a 1920x1080 picture. Services the app starts do not run by
 * themselves: pump drains the started-service queue into one cached ServiceController per class
 * name, and channel(n) reads the live player from channel service A, B or C in that cache. Time
 * moves only through await and play, which interleave pump with advancing the main looper, so a
 * test must call one of them after a click before checking channel or UI state.
 */
package ie.obvotra.insight;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.Service;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.listeners.ChannelMediaPlayer;
import app.media.MediaPlaybackService;
import ie.obvotra.insight.activities.AudioPlayerActivity;
import ie.obvotra.insight.activities.BreathingActivity;
import ie.obvotra.insight.activities.FeedbackActivity;
import ie.obvotra.insight.activities.VideoPlayerActivity;
import ie.obvotra.insight.services.MediaChannelAService;
import ie.obvotra.insight.services.MediaChannelBService;
import ie.obvotra.insight.services.MediaChannelCService;
import ie.obvotra.insight.services.PlaybackControlsService;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 24-27: audio, video and breathing players, and the playback notification. */
public class PlayersTest extends AppTestBase {
    /**
     * The Robolectric application whose shadow holds the started-service and started-activity
     * queues, and whose system service supplies the notification manager.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Controllers keyed by service class name for the whole test, so a later start intent reaches
     * the instance already created; channel reads this map and the last test removes from it.
     */
    private final Map<String, ServiceController<?>> services = new HashMap<>();

    @Before
    public void media() {
        // With frames paused, frame callbacks run only when the looper clock is advanced, which is
        // why await and play idle for set durations.
        ShadowChoreographer.setPaused(true);
        // Receivers of earlier tests' screens would still hear this test's channels.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        // Every stream lasts 30 s; a 16:9 picture; players the app never gives a source still answer.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            shadow.doSetDataSource(DataSource.toDataSource("none"));
            // These fields are set by reflection on every new shadow. At the 320 px surface width
            // used by start, a 1920x1080 picture scales to 320 * 1080 / 1920 = 180 px high, the
            // size the video test checks.
            ReflectionHelpers.setField(shadow, "videoWidth", 1920);
            ReflectionHelpers.setField(shadow, "videoHeight", 1080);
        });
    }

    /** Runs the services the app started, as the system does: one instance per service. */
    @SuppressWarnings("unchecked")
    private void pump() {
        Intent intent;
        // getNextStartedService removes the intent it returns. Starts made inside onStartCommand
        // join the queue and are handled by the same loop, which ends only when the queue is
        // empty.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            // The class is known only by name at run time, so a raw controller is used, hence the
            // unchecked suppression.
            ServiceController c = services.get(name);
            if (c == null) {
                Class cls = ReflectionHelpers.loadClass(getClass().getClassLoader(), name);
                // create() runs onCreate once per service; every later intent for the same name
                // only reaches onStartCommand.
                services.put(name, c = Robolectric.buildService(cls, intent).create());
            }
            // withIntent swaps in the current intent so onStartCommand sees this start rather than
            // the first one; flags and startId are both 0.
            c.withIntent(intent).startCommand(0, 0);
        }
    }

    /** Waits for replies; the paused Choreographer runs frames only as the clock moves. */
    private void await(BooleanSupplier condition) {
        // Each poll first runs pending service starts, then advances the clock 20 ms so posted and
        // frame callbacks fire, and only then checks the condition.
        waitUntil(() -> {
            pump();
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.getAsBoolean();
        });
    }

    /**
     * Advances time in 100 ms steps, pumping services between steps so a service started
     * mid-playback exists before the next step; play(2500) runs 25 steps for t = 0..2400. The
     * final pump handles starts made during the last step.
     */
    private void play(long ms) {
        for (long t = 0; t < ms; t += 100) {
            pump();
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        pump();
    }

    private <T extends Activity> ActivityController<T> start(Class<T> cls, int id) {
        // setup() takes the activity through create, start and resume; the content id goes in the
        // "id" extra.
        ActivityController<T> c = Robolectric.buildActivity(cls, new Intent(app, cls).putExtra("id", id)).setup();
        TextureView texture = c.get().findViewById(R.id.textureView);
        // The surface is announced by hand at 320x470 so the screen continues as if its texture
        // had become ready; layouts without R.id.textureView skip this.
        if (texture != null) {
            texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 470);
        }
        return c;
    }

    private ChannelMediaPlayer channel(int n) {
        // 1 maps to A, 2 to B, and any other number to C.
        Class<?> service = n == 1 ? MediaChannelAService.class : n == 2 ? MediaChannelBService.class : MediaChannelCService.class;
        // The service must already have been started and pumped, otherwise the map lookup yields
        // null and this call fails.
        return ((MediaPlaybackService) services.get(service.getName()).get()).player;
    }

    private static int res(View v) {
        // The drawable resource the background was inflated from, used to tell which icon a button
        // shows.
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    private Notification notification() {
        // Notification id 101; null when nothing is posted under that id, which the tests use to
        // see the notification hidden.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(101);
    }

    private View notificationView() { // as the system draws it
        // Inflates a fresh view on each call, so each use reflects the latest posted notification;
        // a view taken earlier is a snapshot.
        return notification().contentView.apply(app, new FrameLayout(app));
    }

    private int feedbackFor() {
        // Waits for FeedbackActivity to start and returns its content_id extra, or 0 when the
        // extra is absent.
        return waitForStart(FeedbackActivity.class).getIntExtra("content_id", 0);
    }

    @Test
    public void audioPlaysOnItsThreeChannelsToTheEndThenFeedback() {
        loginAsParent();
        AudioPlayerActivity a = start(AudioPlayerActivity.class, 3).get();
        // The title arrives asynchronously, so nothing is checked until it is shown.
        await(() -> "Evening wind-down".contentEquals(a.binding.txtTitle.getText()));
        assertEquals(R.drawable.heart, res(a.binding.btnToolbox));
        play(2500);
        // After 2.5 s the clock reads 00:02, since partial seconds are not rounded up; 00:30 comes
        // from the 30000 ms stream length set in setup.
        assertEquals("00:02", text(a.binding.progressIndicator.currentTimeText));
        assertEquals("00:30", text(a.binding.progressIndicator.endTimeText));
        assertEquals(View.VISIBLE, a.binding.playbackControls.pauseButton.getVisibility());
        assertTrue(channel(2).isPlaying() && channel(3).isPlaying());
        assertEquals(835, a.binding.textureView.getLayoutParams().width);
        // The texture comes back and the screen starts its channel again: it still hears each event once.
        a.binding.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 470);
        await(() -> "File already set".equals(ShadowToast.getTextOfLatestToast()));
        // 2.5 s plus 28 s passes the 30 s end, so completion fires and feedback opens for content
        // 3.
        play(28000);
        assertEquals(3, feedbackFor());
        // Feedback must be the only screen started by the end of playback.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(channel(2).isPlaying() || channel(3).isPlaying());
    }

    @Test
    public void audioControlsReachEveryChannelAndTheHeartTogglesTheToolbox() {
        loginAsParent();
        AudioPlayerActivity a = start(AudioPlayerActivity.class, 3).get();
        await(() -> a.binding.txtTitle.length() > 0);
        play(2500);
        a.binding.playbackControls.pauseButton.performClick();
        play(100);
        // Pausing stops channels 1 and 2 together, not only the screen's own player.
        assertFalse(channel(1).isPlaying() || channel(2).isPlaying());
        assertEquals(View.VISIBLE, a.binding.playbackControls.playButton.getVisibility());
        a.binding.playbackControls.playButton.performClick();
        a.binding.playbackControls.forwardButton.performClick();
        play(100);
        assertTrue(channel(3).isPlaying());
        // Positions are compared in whole seconds so the sub-second drift of the 100 ms steps does
        // not affect the result.
        assertEquals(17, channel(1).getCurrentPosition() / 1000);
        a.binding.playbackControls.rewindButton.performClick();
        a.binding.playbackControls.audioButton.performClick();
        play(100);
        assertEquals(2, channel(1).getCurrentPosition() / 1000);
        // The audio button silences channel 3 while channel 1 keeps its position.
        assertEquals(0f, shadowOf(channel(3)).getLeftVolume(), 0);
        assertEquals(R.drawable.playback_audio_disabled, res(a.binding.playbackControls.audioButton));
        a.binding.btnToolbox.performClick();
        // Content 3 begins in the toolbox, so the first heart tap removes it and the second adds
        // it back with the alert.
        await(() -> "Removed from toolbox".equals(ShadowToast.getTextOfLatestToast()));
        a.binding.btnToolbox.performClick();
        await(() -> a.findViewById(R.id.toolboxAlertBackground).getVisibility() == View.VISIBLE);
        assertEquals(R.drawable.heart, res(a.binding.btnToolbox));
    }

    @Test
    public void aStreamThatFailsIsToldAndPlaysWhenSetAgainAndARestartedChannelWaits() {
        loginAsParent();
        AudioPlayerActivity a = start(AudioPlayerActivity.class, 3).get();
        await(() -> a.binding.txtTitle.length() > 0);
        play(500);
        // An error on channel 1 must produce a toast at once, without advancing the clock.
        shadowOf(channel(1)).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertEquals("Playback error", ShadowToast.getTextOfLatestToast());
        // Announcing the surface again sets the stream again, and channel 1 must then play.
        a.binding.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 470);
        await(() -> channel(1).isPlaying());

        // The system restarts a sticky channel service with no intent.
        Robolectric.buildService(MediaChannelAService.class).create().get().onStartCommand(null, Service.START_FLAG_RETRY, 1);
    }

    @Test
    public void audioWithoutAmbientTrackHidesTheAudioButton() {
        backend.setSubscribed("parent@example.com", true);
        loginAsParent();
        AudioPlayerActivity a = start(AudioPlayerActivity.class, 4).get();
        await(() -> a.binding.txtTitle.length() > 0);
        play(1500);
        // Content 4 has no ambient track, so channel C is never started.
        assertFalse(services.containsKey(MediaChannelCService.class.getName()));
        // INVISIBLE rather than GONE keeps the button's space in the controls layout.
        assertEquals(View.INVISIBLE, a.binding.playbackControls.audioButton.getVisibility());
    }

    @Test
    public void videoPlaysSizedWithSubtitlesToTheEndThenFeedback() {
        loginAsParent();
        VideoPlayerActivity v = start(VideoPlayerActivity.class, 5).get();
        // Subtitles load asynchronously; the title and size checks wait until they are set.
        await(() -> v.binding.subtitleBar.subtitles != null);
        assertEquals("Grounding in five senses", text(v.binding.txtTitle));
        play(1500);
        assertEquals("Find a comfortable place to sit.", text(v.binding.subtitleBar.subtitleText));
        assertEquals(320, v.binding.textureView.getLayoutParams().width);
        assertEquals(180, v.binding.textureView.getLayoutParams().height);
        assertEquals(View.VISIBLE, v.binding.playbackControls.getVisibility());
        // At 6.5 s the second subtitle is shown and the controls have hidden themselves; a tap on
        // the picture brings back the information panel.
        play(5000);
        assertEquals("Name five things you can see.", text(v.binding.subtitleBar.subtitleText));
        assertEquals(View.GONE, v.binding.playbackControls.getVisibility());
        v.binding.textureView.performClick();
        assertEquals(View.VISIBLE, v.binding.llInformation.getVisibility());
        // 6.5 s plus 24 s passes the 30 s end, so feedback opens for content 5.
        play(24000);
        assertEquals(5, feedbackFor());
    }

    @Test
    public void videoSubtitlesAudioAndHeartButtons() {
        loginAsParent();
        VideoPlayerActivity v = start(VideoPlayerActivity.class, 5).get();
        await(() -> v.binding.subtitleBar.subtitles != null);
        play(1500);
        v.binding.playbackControls.subtitlesButton.performClick();
        v.binding.playbackControls.audioButton.performClick();
        play(100);
        assertEquals(View.GONE, v.binding.subtitleBar.getVisibility());
        // A video has a single channel, so the audio button mutes channel 1.
        assertEquals(0f, shadowOf(channel(1)).getLeftVolume(), 0);
        assertEquals(R.drawable.playback_audio_disabled, res(v.binding.playbackControls.audioButton));
        // Content 5 starts outside the toolbox, so one tap adds it and shows the toolbox alert.
        assertEquals(R.drawable.heart_empty, res(v.binding.btnToolbox));
        v.binding.btnToolbox.performClick();
        await(() -> v.findViewById(R.id.toolboxAlertBackground).getVisibility() == View.VISIBLE);
        assertEquals(R.drawable.heart, res(v.binding.btnToolbox));
    }

    @Test
    public void breathingRunsTheSessionWithItsAudioThenFeedback() {
        loginAsParent();
        BreathingActivity b = start(BreathingActivity.class, 7).get();
        await(() -> "02:00".contentEquals(b.binding.txtTimer.getText()));
        assertEquals("Box breathing", text(b.binding.txtTitle));
        play(500);
        // The session's audio does not start until Start is pressed.
        assertFalse(channel(1).isPlaying());
        b.binding.btnStartStop.performClick();
        play(10500);
        assertEquals("Stop", text(b.binding.btnStartStop));
        // 10.5 s after Start the two-minute timer shows 01:50, since the half second is dropped.
        assertEquals("01:50", text(b.binding.txtTimer));
        assertTrue(channel(1).isPlaying());
        b.binding.btnToggleAudio.performClick();
        play(100);
        assertEquals(0f, shadowOf(channel(1)).getLeftVolume(), 0);
        assertEquals(R.drawable.playback_audio_disabled, res(b.binding.btnToggleAudio));
        // From Start, 10.5 + 0.1 + 110 s = 120.6 s passes the 120 s session, so it ends, feedback
        // opens for content 7 and the button reads Start again.
        play(110000);
        assertEquals(7, feedbackFor());
        assertEquals("Start", text(b.binding.btnStartStop));
    }

    @Test
    public void breathingWithoutAnIdToastsAndTheCircleStopsTheSession() {
        loginAsParent();
        // Launching without an id extra must toast before a valid screen is started.
        launch(BreathingActivity.class, null);
        assertEquals("Error getting topic", ShadowToast.getTextOfLatestToast());
        BreathingActivity b = start(BreathingActivity.class, 7).get();
        await(() -> b.binding.txtTitle.length() > 0);
        play(1000);
        b.binding.btnStartStop.performClick();
        play(3000);
        assertTrue(channel(1).isPlaying());
        b.binding.breathingCircle.performClick();
        play(100);
        assertFalse(channel(1).isPlaying());
        // Tapping the circle stops the audio and resets the timer to the full two minutes.
        assertEquals("02:00", text(b.binding.txtTimer));
    }

    @Test
    public void notificationFollowsChannelOneAndHidesWhenThePlayerCloses() {
        loginAsParent();
        ActivityController<VideoPlayerActivity> c = start(VideoPlayerActivity.class, 5);
        await(() -> notification() != null);
        // The notification channel is created with low importance.
        assertEquals(NotificationManager.IMPORTANCE_LOW, ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotificationChannel("ie.obvotra.insight.playbackcontrols").getImportance());
        View n = notificationView();
        assertEquals("Grounding in five senses", text(n.findViewById(R.id.txtTitle)));
        assertEquals("Mia Stone", text(n.findViewById(R.id.txtAuthorName)));
        play(3500);
        n = notificationView();
        assertEquals("00:03", text(n.findViewById(R.id.txtCurrentTime)));
        assertEquals("00:30", text(n.findViewById(R.id.txtEndTime)));
        // The click goes through the notification's own action; the next pumps deliver it, and
        // both the notification and the screen then offer Play.
        n.findViewById(R.id.btnPause).performClick();
        play(1000);
        assertFalse(channel(1).isPlaying());
        assertEquals(View.VISIBLE, notificationView().findViewById(R.id.btnPlay).getVisibility());
        assertEquals(View.VISIBLE, c.get().binding.playbackControls.playButton.getVisibility());
        c.get().binding.btnClose.performClick();
        // Closing and taking the screen through its full teardown, then pumping any service starts
        // this causes, must remove the notification.
        c.pause().stop().destroy();
        pump();
        assertNull(notification());
    }

    @Test
    public void aDestroyedControlsServiceNoLongerPostsTheNotification() {
        loginAsParent();
        start(VideoPlayerActivity.class, 5);
        await(() -> notification() != null);
        // The controls service is destroyed and dropped from the map, so pump creates a new
        // instance if it is started again.
        services.remove(PlaybackControlsService.class.getName()).destroy();
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // After the posted notification is cleared, 1.5 s of playback must not post it again.
        play(1500);
        assertNull(notification());
    }
}
