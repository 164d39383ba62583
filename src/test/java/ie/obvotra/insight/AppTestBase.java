/*
 * Gives every Robolectric test a fresh Backend and a logged-out ApiConfig, plus helpers that drive
 * the app the way a user would. Before each test, the static ApiClient base URL is pointed at the
 * new backend and every ApiConfig field is reset. After each test, the backend is stopped. Server
 * replies are delivered off the main thread, so waitUntil repeatedly drains the main looper and
 * polls a condition. login, waitForStart, waitForToast and Reply.get are all built on waitUntil.
 * Tests call login first when a screen needs a session, then launch or open screens and wait for
 * what those screens start.
 */
package ie.obvotra.insight;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import api.RequestParams;
import backend.Backend;
import network.ApiClient;
import network.ResponseHandler;
import okhttp3.Headers;
import utils.ApiConfig;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against a fresh backend stand-in, with the app logged out.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Created anew before each test and stopped after it; subclasses use it to seed or inspect
     * server-side state such as subscriptions, notifications and sessions.
     */
    protected Backend backend;

    @Before
    public void startBackend() {
        backend = Backend.start(0);
        // ApiClient.baseUrl is static, so it must be set for every test; otherwise calls would go
        // to the previous test's stopped backend.
        ApiClient.baseUrl = backend.url();
        // These ApiConfig fields are static and shared across tests, so each one is cleared. Each
        // test then starts with no token, no subscription, no newly-registered flag, no unread
        // count and no pending redirect to notifications.
        ApiConfig.token = null;
        ApiConfig.sessionExpiry = null;
        ApiConfig.accountTypeId = 0;
        ApiConfig.appType = 0;
        ApiConfig.email = null;
        ApiConfig.subscribed = false;
        ApiConfig.newlyRegistered = false;
        ApiConfig.activeTopic = 0;
        ApiConfig.unreadCount = 0;
        ApiConfig.redirectToNotifications = false;
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Runs the main looper until the condition holds: replies arrive on OkHttp's threads. */
    protected void waitUntil(BooleanSupplier condition) {
        // The 10-second deadline is checked only after a poll fails, so a condition that already
        // holds returns at once. On timeout, the latest toast text goes into the failure message,
        // since the app reports server errors through toasts.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling runs any callbacks that network threads have posted to the main looper, so UI
            // updates from a reply are applied before the condition is read.
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("Timed out; last toast: " + ShadowToast.getTextOfLatestToast());
            }
            try {
                // The short pause between polls gives the network threads time to post their
                // replies.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Logs in as the app does and keeps the session it gets. */
    protected void login(String email, String password) {
        RequestParams params = new RequestParams();
        // Each put passes the value before the field name.
        params.put(email, "email");
        params.put(password, "password");
        ApiClient.post("login", params, new ResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Headers headers, String responseString, JSONObject dataObject, JSONArray dataArray) {
                try {
                    // The session is stored from the reply's data object. A failure is rethrown
                    // unchecked because onSuccess declares no checked exceptions.
                    ApiConfig.save(dataObject);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }

            @Override
            public void onError(int statusCode, String message) {
                // Any login error fails the test immediately with the server's message.
                fail(message);
            }
        });
        // Success is detected by ApiConfig.token becoming non-null, which only works because
        // startBackend cleared it beforehand.
        waitUntil(() -> ApiConfig.token != null);
    }

    protected void loginAsParent() {
        login("parent@example.com", "parent123");
    }

    protected <T extends Activity> T launch(Class<T> activity, Bundle extras) {
        // The activity is taken through setup (create, start, resume); null extras launch it with
        // none.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), activity);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    /** Waits for the app to start the given screen, and returns the intent that starts it. */
    protected Intent waitForStart(Class<? extends Activity> activity) {
        Application app = RuntimeEnvironment.getApplication();
        // A one-element array lets the lambda pass the matching intent back out.
        Intent[] started = new Intent[1];
        waitUntil(() -> {
            Intent next;
            // Started intents are consumed in order, and ones for other screens are discarded, so
            // a later call cannot see them; the loop stops at the first match and leaves any later
            // starts queued.
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(activity.getName())) {
                    started[0] = next;
                    return true;
                }
            }
            return false;
        });
        return started[0];
    }

    /** Builds the screen that an intent the app started opens. */
    protected <T extends Activity> T open(Class<T> activity, Intent intent) {
        // Unlike launch, this reuses the app's own intent, so whatever extras the app put into it
        // reach the screen unchanged.
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    protected void waitForToast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** One reply of ApiClient. */
    protected static class Reply implements ResponseHandler {
        /**
         * -1 marks that no reply has arrived yet; get waits until either callback stores a
         * non-negative status.
         */
        int code = -1;
        JSONObject object;
        JSONArray array;
        String text;

        public void onSuccess(int c, Headers h, String s, JSONObject o, JSONArray a) {
            object = o; array = a; text = s; code = c;
        }

        public void onError(int c, String message) {
            // On error, only the status and message are kept, and object and array stay null.
            text = message; code = c;
        }

        public Reply get(AppTestBase test, String path) {
            // Sends a GET with no params and waits for either callback. Because code is never
            // reset, each Reply serves one request.
            ApiClient.get(path, null, this);
            test.waitUntil(() -> code >= 0);
            return this;
        }
    }
}
