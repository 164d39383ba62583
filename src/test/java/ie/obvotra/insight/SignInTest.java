package ie.obvotra.insight;

import org.junit.Test;

import ie.obvotra.insight.activities.HomeActivity;
import ie.obvotra.insight.activities.LoginActivity;

import static org.junit.Assert.assertEquals;

public class SignInTest extends AppTestBase {
    @Test
    public void loginOpensHomeAndSavesTheDetails() {
        LoginActivity login = launch(LoginActivity.class, null);
        login.binding.txtEmail.setText("parent@example.com");
        login.binding.txtPassword.setText("parent123");
        login.binding.loginBtn.performClick();
        waitForStart(HomeActivity.class);
        assertEquals("parent@example.com",
                android.preference.PreferenceManager.getDefaultSharedPreferences(login).getString("email", null));
    }
}
