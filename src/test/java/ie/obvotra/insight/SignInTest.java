/*
 * Robolectric tests of the sign-in flows against the fake backend of the test base: landing,
 * auto-login from saved details, login, password reset, session expiry, restoring a saved session,
 * logout and account deletion. Results are read from started-activity intents, toasts, the default
 * SharedPreferences and the static fields of ApiConfig.
 */
package ie.obvotra.insight;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;

import api.RequestParams;
import ie.obvotra.insight.activities.*;
import network.*;
import utils.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class SignInTest extends AppTestBase {
    /**
     * Calls the login endpoint directly, without any screen, to check which password the backend
     * now accepts. RequestParams.put takes the value first and the key second.
     */
    private Reply login(String password) {
        RequestParams params = new RequestParams();
        params.put("parent@example.com", "email");
        params.put(password, "password");
        Reply reply = new Reply();
        ApiClient.post("login", params, reply);
        // Waits until reply.code is non-negative, which the code treats as a reply having arrived.
        waitUntil(() -> reply.code >= 0);
        return reply;
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private void saveDetails(String password) {
        // commit writes at once, so the next launch reads the saved details.
        prefs().edit().putString("email", "parent@example.com").putString("password", password).commit();
    }

    private void confirm() {
        // Accepts the latest dialog, then requires the landing screen and a cleared token.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForStart(LandingActivity.class);
        assertNull(ApiConfig.token);
    }

    @Test
    public void launchOffersLoginAndSubscribesToPush() {
        // The fake topic set is emptied first, so the check proves the launch subscribed again.
        FirebaseMessaging.getInstance().topics.clear();
        LandingActivity landing = launch(LandingActivity.class, null);
        assertTrue(landing.findViewById(R.id.signUpBtn).isShown());
        assertTrue(FirebaseMessaging.getInstance().topics.contains("AllDevices"));
        landing.findViewById(R.id.loginBtn).performClick();
        waitForStart(LoginActivity.class);
    }

    @Test
    public void autoLoginOpensHomeOrWipesRefusedDetails() {
        saveDetails("parent123");
        launch(LandingActivity.class, null);
        waitForStart(HomeActivity.class);
        assertEquals("parent@example.com", ApiConfig.email);
        saveDetails("wrong");
        launch(LandingActivity.class, null);
        // Refused saved details give a toast, and the saved email is removed.
        waitForToast("Incorrect email or password");
        assertFalse(prefs().contains("email"));
    }

    @Test
    public void loginSavesTheDetailsAndOpensHome() {
        LoginActivity login = launch(LoginActivity.class, null);
        login.binding.txtEmail.setText("parent@example.com");
        login.binding.txtPassword.setText("parent123");
        login.binding.loginBtn.performClick();
        waitForStart(HomeActivity.class);
        assertEquals("parent@example.com", prefs().getString("email", null));
        assertEquals("parent123", prefs().getString("password", null));
    }

    private ForgotPasswordActivity forgot(LoginActivity login, String code) {
        login.binding.txtEmail.setText("parent@example.com");
        login.binding.forgotPasswordBtn.performClick();
        Intent intent = waitForStart(ForgotPasswordActivity.class);
        assertEquals("parent@example.com", intent.getStringExtra("email"));
        ForgotPasswordActivity forgot = open(ForgotPasswordActivity.class, intent);
        // A null code uses the last reset code the backend issued for the account; any other
        // string is typed as given.
        forgot.binding.txtResetCode.setText(code == null ? backend.lastResetCode("parent@example.com") : code);
        forgot.binding.txtNewPassword.setText("newpass1");
        forgot.binding.resetPasswordBtn.performClick();
        return forgot;
    }

    @Test
    public void resetPasswordLogsIn() {
        forgot(launch(LoginActivity.class, null), null);
        waitForStart(HomeActivity.class);
        assertEquals("parent@example.com", ApiConfig.email);
        // The new password must be the one the backend now accepts.
        assertNotNull(login("newpass1").object);
    }

    @Test
    public void loginAndResetMistakesGiveToasts() {
        LoginActivity login = launch(LoginActivity.class, null);
        login.binding.loginBtn.performClick();
        // Both validation messages come in one toast, each ending with a space.
        waitForToast("Please enter a valid email address. Please enter your password. ");
        login.binding.forgotPasswordBtn.performClick();
        waitForToast("Please enter your email address");
        login.binding.txtEmail.setText("parent@example.com");
        login.binding.txtPassword.setText("wrong");
        login.binding.loginBtn.performClick();
        waitForToast("Incorrect email or password");
        forgot(login, "wrong");
        waitForToast("The reset code is not correct");
    }

    @Test
    public void expiredSessionOpensLogin() {
        loginAsParent();
        // An expiry one minute in the past makes the next launch see the session as timed out.
        ApiConfig.sessionExpiry = Calendar.getInstance();
        ApiConfig.sessionExpiry.add(Calendar.MINUTE, -1);
        launch(LandingActivity.class, null);
        waitForToast("Session timeout");
        // Login opens with CLEAR_TASK, so the expired screens are gone.
        assertTrue((waitForStart(LoginActivity.class).getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertNull(ApiConfig.token);
    }

    @Test
    public void backGoesToRootAndSessionSurvivesRestart() {
        loginAsParent();
        Bundle saved = new Bundle();
        Robolectric.buildActivity(LoginActivity.class).setup().saveInstanceState(saved);
        String token = ApiConfig.token;
        ApiConfig.token = null;
        ApiConfig.accountTypeId = 0;
        // The token and account type were cleared after saving, so the restored instance must
        // bring both back from the bundle.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup(saved).get();
        assertEquals(token, ApiConfig.token);
        assertEquals(1, ApiConfig.accountTypeId);
        login.onBackPressed();
        waitForStart(HomeActivity.class);
        ApiConfig.token = null;
        // With a token, back goes to Home; once the token is cleared it goes to Landing instead.
        login.onBackPressed();
        waitForStart(LandingActivity.class);
        launch(LandingActivity.class, null).onBackPressed();
        // Back on the landing screen goes to the launcher, seen as an intent with the HOME
        // category.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void logoutAndDeleteAccountOpenLanding() {
        loginAsParent();
        String token = ApiConfig.token;
        saveDetails("parent123");
        launch(MenuActivity.class, null).binding.logoutBtn.performClick();
        confirm();
        assertFalse(prefs().contains("email"));
        ApiConfig.token = token;
        // The old token must be refused after logout.
        assertEquals("Session expired", new Reply().get(this, "app/account").text);
        ApiConfig.token = null;
        loginAsParent();
        launch(MenuActivity.class, null).binding.deleteAccountBtn.performClick();
        confirm();
        // After deletion the same email and password no longer log in.
        assertEquals("Incorrect email or password", login("parent123").text);
    }
}
