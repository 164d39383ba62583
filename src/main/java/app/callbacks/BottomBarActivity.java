/*
 * Base activity for screens that show the bottom navigation bar. It wraps each screen's layout in
 * a shared base layout and sends every navigation through startActivityWithTransition. Session
 * expiry is checked before each launch and on each onStart. Session state lives in static
 * ApiConfig fields, which are saved and restored with the instance state. The activity also starts
 * up to three media channels as services and registers broadcast receivers that report each
 * channel's state back to a listener. The toolbox and content-opening actions call the API and
 * track analytics events.
 */
package app.callbacks;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Surface;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.articles.ArticleHost;
import app.core.AnalyticsTracker;
import utils.ApiConfig;
import api.RequestParams;
import app.databinding.BaseBinding;
import okhttp3.Headers;
import app.listeners.ContentActionListener;
import app.listeners.MediaChannelListener;
import network.ResponseHandler;
import app.media.MediaPlaybackService;
import network.ApiClient;
import app.push.PushTokenListener;

import com.google.firebase.messaging.FirebaseMessaging;

import ie.obvotra.insight.Components.BottomBarButton;
import ie.obvotra.insight.Components.LoaderBox;
import ie.obvotra.insight.R;
import ie.obvotra.insight.activities.ArticleActivity;
import ie.obvotra.insight.activities.AudioPlayerActivity;
import ie.obvotra.insight.activities.BreathingActivity;
import ie.obvotra.insight.activities.CopingCardsActivity;
import ie.obvotra.insight.activities.ExerciseTopicsActivity;
import ie.obvotra.insight.activities.HomeActivity;
import ie.obvotra.insight.activities.LandingActivity;
import ie.obvotra.insight.activities.LoginActivity;
import ie.obvotra.insight.activities.NotificationsActivity;
import ie.obvotra.insight.activities.PodcastTopicsActivity;
import ie.obvotra.insight.activities.SOSActivity;
import ie.obvotra.insight.activities.SubscribeActivity;
import ie.obvotra.insight.activities.VideoPlayerActivity;
import ie.obvotra.insight.services.MediaChannelAService;
import ie.obvotra.insight.services.MediaChannelBService;
import ie.obvotra.insight.services.MediaChannelCService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BottomBarActivity extends InsightActivity implements ContentActionListener {

  /**
   * Created in onCreate; openContent sends its analytics events through it.
   */
  public AnalyticsTracker analytics;
  /**
   * Null until inflateContent succeeds; the loader, bottom bar and toolbox alert methods all read
   * their views from it.
   */
  public BaseBinding binding;

  /**
   * Value written to ApiConfig.accountTypeId when a session times out.
   */
  public final static int NO_VALUE = 0;

  /**
   * Every receiver this activity registered with LocalBroadcastManager; onDestroy unregisters all
   * of them and empties the list.
   */
  public final ArrayList<BroadcastReceiver> receivers = new ArrayList<>();
  /**
   * Receivers from the latest start of each channel, keyed by channel number 1 to 3, so that
   * restarting that channel can find and unregister them.
   */
  public final SparseArray<List<BroadcastReceiver>> channelReceivers = new SparseArray<>();

  @Override
  public void onBackPressed() {
    // At the task root, back does not simply finish. It leads to the screen that should sit at the
    // root: landing when signed out, home when signed in.
    if (isTaskRoot()) {
      Class nextRoot = ApiConfig.token == null ? LandingActivity.class : HomeActivity.class;
      Class current = this.getClass();

      // When this activity is already that root screen, back sends the user to the device home
      // screen instead of closing the task.
      if (current == nextRoot) {
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);

        startActivity(startMain);
      } else {
        // Otherwise the root screen starts in a fresh task that replaces this one.
        launchActivityNewTask(nextRoot, null, true);
      }
    } else {
      super.onBackPressed();
      // Replaces the default back animation with a fade.
      overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    analytics = new AnalyticsTracker(this);

    // Static fields do not survive process recreation, so the token and account type saved by
    // onSaveInstanceState are put back here. A missing account_type_id reads as 0.
    if (savedInstanceState != null) {
      ApiConfig.token = savedInstanceState.getString("token");
      ApiConfig.accountTypeId = savedInstanceState.getInt("account_type_id");
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Covers receivers from every channel start, including the ones stopMediaChannel left
    // registered.
    for (BroadcastReceiver receiver : receivers) {
      LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }
    receivers.clear();
  }

  @Override
  public void onStart() {
    super.onStart();

    // Runs on each return to the foreground, so an expired session redirects to login before the
    // badge is refreshed.
    checkSessionTimeout();
    updateNotificationBadge();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    outState.putString("token", ApiConfig.token);
    outState.putInt("account_type_id", ApiConfig.accountTypeId);
    super.onSaveInstanceState(outState);
  }

  /**
   * Launches in the current task with the fade transition. Nothing is launched when the target is
   * the class already showing.
   */
  public void launchActivity(Bundle extras, Class<?> activity) {
    launchActivityNewTask(activity, extras, false);
  }

  /**
   * Same as launchActivity, except that newTask true clears the existing task.
   */
  public void launchActivityNewTask(Class<?> activity, Bundle extras, Boolean newTask) {
    launchActivityForced(activity, extras, newTask, false);
  }

  /**
   * With forced true, the target starts even when it is the class already showing; openContent
   * uses this for articles.
   */
  public void launchActivityForced(Class<?> activity, Bundle extras, Boolean newTask, Boolean forced) {
    startActivityWithTransition(activity, extras, newTask, forced, 1);
  }

  // transition 1 fades, transition 2 slides the new activity up
  public void startActivityWithTransition(Class activity, Bundle extras, Boolean newTask, Boolean forced, int transition) {
    // Without forced, asking for the current screen's class does nothing. Tapping the bottom bar
    // button of the screen already shown therefore has no effect.
    if (this.getClass() != activity || forced) {
      // An expired session aborts this launch, because checkSessionTimeout has already sent the
      // user to login instead.
      if (checkSessionTimeout()) {
        return;
      }
      Intent intent = new Intent(this, activity);

      if (newTask) {
        // CLEAR_TASK combined with NEW_TASK removes every activity in the task, so the target
        // becomes the task's only activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
      }

      // Extras are copied one by one, and only String, Integer, Float, Double and Boolean values
      // are kept. Nulls and any other type, such as a long or a nested Bundle, are dropped without
      // notice. For example, openContent's int id arrives as an int.
      if (extras != null) {
        for (String key : extras.keySet()) {
          Object o = extras.get(key);

          if (o != null) {
            if (o instanceof String) {
              intent.putExtra(key, (String) o);
            } else if (o instanceof Integer) {
              intent.putExtra(key, ((Integer) o).intValue());
            } else if (o instanceof Float) {
              intent.putExtra(key, ((Float) o).floatValue());
            } else if (o instanceof Double) {
              intent.putExtra(key, ((Double) o).doubleValue());
            } else if (o instanceof Boolean) {
              intent.putExtra(key, (Boolean) o);
            }
          }
        }
      }

      startActivity(intent, null);

      // Any transition value other than 1 or 2 keeps the system's default animation.
      if (transition == 1) {
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
      } else if (transition == 2) {
        overridePendingTransition(R.anim.slide_in_up, android.R.anim.fade_out);
      }
    }
  }

  /**
   * Shows the badge when ApiConfig.unreadCount is above zero and hides it at zero or below. It
   * looks up bbNotifications in the current content, so the base layout from inflateContent must
   * already be set.
   */
  public void updateNotificationBadge() {
    BottomBarButton bbNotifications = findViewById(R.id.bbNotifications);
    if (ApiConfig.unreadCount > 0) {
      bbNotifications.notificationBadge.setVisibility(View.VISIBLE);
    } else {
      bbNotifications.notificationBadge.setVisibility(View.GONE);
    }
  }

  /**
   * Never returns null: an intent without extras yields an empty Bundle, so callers can read keys
   * with defaults.
   */
  public Bundle getIntentExtras() {
    Bundle bundle = getIntent().getExtras();
    return bundle == null ? new Bundle() : bundle;
  }

  /**
   * channelNumber must be 1, 2 or 3. Any other number throws IllegalArgumentException from
   * createMediaServiceIntent before any state changes.
   */
  public void startMediaChannel(int channelNumber, String mediaUrl, Boolean looping, Surface surface, MediaChannelListener listener) {
    Intent serviceIntent = createMediaServiceIntent(channelNumber);
    serviceIntent.putExtra("url", mediaUrl);
    serviceIntent.putExtra("looping", looping);

    // The surface reaches the service through a static slot for each channel rather than through
    // the intent. A null surface leaves that slot as it was.
    if (surface != null) {
      switch (channelNumber) {
        case 1:
          MediaPlaybackService.primarySurface = surface;
          break;

        case 2:
          MediaPlaybackService.secondarySurface = surface;
          break;

        case 3:
          MediaPlaybackService.tertiarySurface = surface;
          break;
      }
    }

    // All three receivers are filtered only by action, so each one sees the broadcasts of every
    // channel and keeps only those whose channel_id equals channelNumber.
    ChannelUpdateReceiver updateReceiver = new ChannelUpdateReceiver(channelNumber, listener);
    ChannelReadyReceiver readyReceiver = new ChannelReadyReceiver(channelNumber, listener);
    ChannelCompleteReceiver completeReceiver = new ChannelCompleteReceiver(channelNumber, listener);

    // A new start on a channel replaces the receivers of its earlier start. The rest stay
    // registered until onDestroy, and stopMediaChannel does not remove them.
    List<BroadcastReceiver> earlier = channelReceivers.get(channelNumber);
    if (earlier != null) {
      for (BroadcastReceiver receiver : earlier) {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
      }
      receivers.removeAll(earlier);
    }
    List<BroadcastReceiver> added = Arrays.asList(completeReceiver, updateReceiver, readyReceiver);
    channelReceivers.put(channelNumber, added);
    receivers.addAll(added);

    // Registered before startService so that the broadcasts the service sends for this start are
    // received.
    LocalBroadcastManager.getInstance(this).registerReceiver(readyReceiver, new IntentFilter("media_channel_ready"));
    LocalBroadcastManager.getInstance(this).registerReceiver(updateReceiver, new IntentFilter("media_channel_update"));
    LocalBroadcastManager.getInstance(this).registerReceiver(completeReceiver, new IntentFilter("media_channel_complete"));

    // The service tells this start apart from stopMediaChannel's UNSET by the action.
    serviceIntent.setAction("SET");
    startService(serviceIntent);
  }

  /**
   * Sends UNSET to the channel's service; the same 1 to 3 rule for channelNumber applies.
   */
  public void stopMediaChannel(int channelNumber) {
    sendServiceAction(channelNumber, "UNSET");
  }

  public void sendServiceAction(int channelNumber, String action) {
    Intent serviceIntent = createMediaServiceIntent(channelNumber);
    serviceIntent.setAction(action);

    startService(serviceIntent);
  }

  /**
   * Maps channels 1, 2 and 3 to a separate service class each.
   */
  public Intent createMediaServiceIntent(int channelNumber) {
    switch (channelNumber) {
      case 1:
        return new Intent(this, MediaChannelAService.class);

      case 2:
        return new Intent(this, MediaChannelBService.class);

      case 3:
        return new Intent(this, MediaChannelCService.class);

      default:
        throw new IllegalArgumentException("Unknown MediaChannelId");
    }
  }

  /**
   * A session has expired only when a token and an expiry both exist and the expiry lies before
   * now. For example, an expiry of 10:00 checked at 10:05 compares below zero and times out, while
   * a null expiry never times out.
   */
  public Boolean checkSessionTimeout() {
    Boolean sessionTimeout = ApiConfig.token != null && ApiConfig.sessionExpiry != null &&
        ApiConfig.sessionExpiry.compareTo(Calendar.getInstance()) < 0;

    if (sessionTimeout) {
      // State is cleared before login is launched. The nested startActivityWithTransition call
      // then sees no token, its own check returns false, and the call does not recurse.
      ApiConfig.token = null;
      ApiConfig.sessionExpiry = null;
      ApiConfig.accountTypeId = NO_VALUE;
      ApiConfig.subscribed = false;
      showToast("Session timeout");

      // Forced and in a new task, so login starts even when login is already showing, and the
      // expired screens are cleared away.
      startActivityWithTransition(LoginActivity.class, null, true, true, 1);
      return true;
    }

    return false;
  }

  /**
   * The token is fetched asynchronously, and PushTokenListener handles the result.
   */
  public void registerPushToken() {
    FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new PushTokenListener());
  }

  /**
   * Like the other bottom bar handlers, this goes through launchActivity, so it does nothing on
   * the screen it would open.
   */
  public void bbCalmingMe_onClick(View v) {
    launchActivity(null, ExerciseTopicsActivity.class);
  }

  public void bbHome_onClick(View view) {
    launchActivity(null, HomeActivity.class);
  }

  public void bbMedia_onClick(View view) {
    launchActivity(null, PodcastTopicsActivity.class);
  }

  public void bbNotifications_onClick(View view) {
    launchActivity(null, NotificationsActivity.class);
  }

  public void bbSOS_onClick(View view) {
    launchActivity(null, SOSActivity.class);
  }

  /**
   * Runs the same root-aware back logic as the system back button.
   */
  public void btnBack_onClick(View v) {
    onBackPressed();
  }

  /**
   * Wraps the screen layout layoutResId in the shared base layout and returns the root of the
   * inflated screen content. It must run before any method that uses binding.
   */
  public View inflateContent(int layoutResId) {
    View rootView = getLayoutInflater().inflate(R.layout.activity_base, null, false);

    // Binds the views of the base layout, stopping at the first one that is missing
    int id;
    // id always holds the last id looked up. After a break it therefore names the first missing
    // view in the NullPointerException message.
    missingId: {
      id = R.id.bbExercises;
      BottomBarButton bbExercises = (BottomBarButton) ApiClient.findChildViewById(rootView, id);
      if (bbExercises == null) {
        break missingId;
      }

      id = R.id.bbHome;
      BottomBarButton bbHome = (BottomBarButton) ApiClient.findChildViewById(rootView, id);
      if (bbHome == null) {
        break missingId;
      }

      id = R.id.bbNotifications;
      BottomBarButton bbNotifications = (BottomBarButton) ApiClient.findChildViewById(rootView, id);
      if (bbNotifications == null) {
        break missingId;
      }

      id = R.id.bbPodcasts;
      BottomBarButton bbPodcasts = (BottomBarButton) ApiClient.findChildViewById(rootView, id);
      if (bbPodcasts == null) {
        break missingId;
      }

      id = R.id.bbSOS;
      BottomBarButton bbSOS = (BottomBarButton) ApiClient.findChildViewById(rootView, id);
      if (bbSOS == null) {
        break missingId;
      }

      id = R.id.contentContainer;
      ViewStub contentContainer = (ViewStub) ApiClient.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.llBottomBar;
      LinearLayout llBottomBar = (LinearLayout) ApiClient.findChildViewById(rootView, id);
      if (llBottomBar == null) {
        break missingId;
      }

      id = R.id.loaderBackground;
      LinearLayout loaderBackground = (LinearLayout) ApiClient.findChildViewById(rootView, id);
      if (loaderBackground == null) {
        break missingId;
      }

      id = R.id.loaderBox;
      LoaderBox loaderBox = (LoaderBox) ApiClient.findChildViewById(rootView, id);
      if (loaderBox == null) {
        break missingId;
      }

      id = R.id.toolboxAlertBackground;
      LinearLayout toolboxAlertBackground = (LinearLayout) ApiClient.findChildViewById(rootView, id);
      if (toolboxAlertBackground == null) {
        break missingId;
      }

      // The root of the base layout must be a RelativeLayout, or this cast throws.
      RelativeLayout root = (RelativeLayout) rootView;
      binding = new BaseBinding(root, bbExercises, bbHome, bbNotifications, bbPodcasts, bbSOS,
          contentContainer, llBottomBar, loaderBackground, loaderBox, toolboxAlertBackground);
      setContentView(root);

      // The ViewStub is replaced by the screen's own layout, and that inflated view is what the
      // caller receives.
      binding.contentContainer.setLayoutResource(layoutResId);
      return binding.contentContainer.inflate();
    }
    String message = "Missing required view with ID: ".concat(rootView.getResources().getResourceName(id));
    throw new NullPointerException(message);
  }

  /**
   * Shows the full-screen loader with message as its text; hideLoader removes it.
   */
  public void showLoader(String message) {
    binding.loaderBox.setText(message);
    binding.loaderBackground.setVisibility(View.VISIBLE);
  }

  /**
   * Shows the same overlay as showLoader, with its text hidden.
   */
  public void showLoaderBackground() {
    binding.loaderBox.informationText.setVisibility(View.GONE);
    binding.loaderBackground.setVisibility(View.VISIBLE);
  }

  public void hideLoader() {
    binding.loaderBackground.setVisibility(View.GONE);
  }

  /**
   * Hides only the bottom bar row; the loader and alert layers are left as they are.
   */
  public void hideOverlay() {
    binding.llBottomBar.setVisibility(View.GONE);
  }

  /**
   * resourceId must identify a BottomBarButton in the current layout, or the cast fails.
   */
  public void highlightBottomBarButton(int resourceId) {
    ((BottomBarButton) findViewById(resourceId)).setHighlight(true);
  }

  public void showToast(String message) {
    Toast.makeText(this, message, Toast.LENGTH_LONG).show();
  }

  @Override
  public void addToToolbox(final int contentId) {
    // The loader stays visible until the request answers, whether it succeeds or fails.
    showLoader("Adding to toolbox");
    RequestParams requestParams = new RequestParams();
    requestParams.put(contentId, "content_id");

    ApiClient.post("app/toolbox", requestParams, new ResponseHandler() {
      @Override
      public void onSuccess(int resultCode, Headers headers, String content, JSONObject data, JSONArray dataArray) {
        hideLoader();
        // On success the toolbox alert shows for 1500 ms. The Handler binds to the looper of the
        // thread that runs onSuccess.
        binding.toolboxAlertBackground.setVisibility(View.VISIBLE);

        android.os.Handler handler = new android.os.Handler();
        handler.postDelayed(() -> binding.toolboxAlertBackground.setVisibility(View.GONE), 1500);
      }

      @Override
      public void onError(int error, String message) {
        // Errors show the server's message as a toast.
        hideLoader();
        showToast(message);
      }
    });
  }

  @Override
  public void removeFromToolbox(final int contentId) {
    showLoader("Removing content from toolbox");
    RequestParams requestParams = new RequestParams();
    requestParams.put(contentId, "content_id");

    ApiClient.delete("app/toolbox", requestParams, new ResponseHandler() {
      @Override
      public void onSuccess(int resultCode, Headers headers, String content, JSONObject data, JSONArray dataArray) {
        hideLoader();
        showToast("Removed from toolbox");
      }

      @Override
      public void onError(int error, String message) {
        hideLoader();
        showToast(message);
      }
    });
  }

  @Override
  public void openContent(int contentId, String title, int contentTypeId, Boolean subscriptionRequired) {
    // Content that needs a subscription opens the subscribe screen instead, and no analytics event
    // is tracked.
    if (Boolean.TRUE.equals(subscriptionRequired)) {
      startActivityWithTransition(SubscribeActivity.class, null, false, false, 2);
    } else {
      // Fallback label for every type id not matched below, including 10, which opens coping
      // cards.
      String contentType = "Quick quotes and images to remind you what's important";

      switch (contentTypeId) {
        case 1:
          contentType = "Article";
          break;

        case 2:
          contentType = "Audio";
          break;

        case 3:
          contentType = "Video";
          break;

        case 4:
          contentType = "Breathing Exercise";
          break;
      }

      String subscribedStatus = ApiConfig.subscribed ? "Subscribed" : "Free";
      // Any account type other than 1, including NO_VALUE, is reported as Teen.
      String accountType = ApiConfig.accountTypeId == 1 ? "Parent" : "Teen";

      try {
        JSONObject eventAttributes = new JSONObject();
        eventAttributes.put("ID", contentId);
        eventAttributes.put("Title", title);
        eventAttributes.put("Subscription Status", subscribedStatus);
        eventAttributes.put("Account Type", accountType);

        // The event is named after the content type label. For example, type 3 tracks a Video
        // event carrying the id, the title and the two statuses.
        analytics.client.track(contentType, eventAttributes);
      } catch (JSONException e) {
        // The JSONException is rethrown unwrapped, as a checked exception this method does not
        // declare.
        throw sneakyThrow(e);
      }

      Bundle extras = new Bundle();
      extras.putInt("id", contentId);

      // Articles are forced so that one article can open another from ArticleActivity. The other
      // types slide up and are skipped when their screen is already showing.
      if (contentTypeId == 1) {
        launchActivityForced(ArticleActivity.class, extras, false, true);
      } else if (contentTypeId == 2) {
        startActivityWithTransition(AudioPlayerActivity.class, extras, false, false, 2);
      } else if (contentTypeId == 3) {
        startActivityWithTransition(VideoPlayerActivity.class, extras, false, false, 2);
      } else if (contentTypeId == 4) {
        startActivityWithTransition(BreathingActivity.class, extras, false, false, 2);
      } else if (contentTypeId == 10) {
        // Coping cards receive no id. An unmatched type id, such as 5, still tracks an event but
        // launches nothing.
        startActivityWithTransition(CopingCardsActivity.class, null, false, false, 2);
      }
    }
  }

  // Rethrows the checked exception unwrapped, so the caller receives it unchanged
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
