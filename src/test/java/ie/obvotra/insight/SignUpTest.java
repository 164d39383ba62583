/*
 * Robolectric tests that drive the sign-up screens by clicking their views, much as a user would.
 * Each step waits for the Intent the previous click started and opens the activity from it, so
 * every step depends on the click before it. `register` covers the path shared by parents and
 * teens. `parentSignUp` then adds children and picks goals, and `teenSignUp` sets an age. Both end
 * in `accountCreated`, and then check what was saved by reading the backend's JSON replies and the
 * static fields of `ApiConfig`. The last two tests check the form error toasts and the retry of
 * background file downloads.
 */
package ie.obvotra.insight;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import app.listeners.GoalCheckbox;
import ie.obvotra.insight.activities.*;
import utils.ApiConfig;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class SignUpTest extends AppTestBase {
    /** Landing → Sign up → Parent or Teen → Next → the slides → the Register form, filled in and sent. */
    private void register(boolean parent) {
        launch(LandingActivity.class, null).findViewById(R.id.signUpBtn).performClick();
        // The choice screen is opened from the Intent that the Sign up click started, so the click
        // must come first.
        RegisterParentTeenActivity choose = open(RegisterParentTeenActivity.class, waitForStart(RegisterParentTeenActivity.class));
        (parent ? choose.binding.btnParent : choose.binding.btnTeenager).performClick();
        choose.binding.btnNext.performClick();
        Intent intent = waitForStart(RegisterInformationSlidesActivity.class);
        // Parent maps to 1 and teen to 2. The default 0 also makes the test fail when the extra is
        // missing.
        assertEquals(parent ? 1 : 2, intent.getIntExtra("account_type_id", 0));
        RegisterInformationSlidesActivity slides = open(RegisterInformationSlidesActivity.class, intent);
        if (parent) {
            ((ViewPager) slides.binding.viewPager).setCurrentItem(2);
            assertEquals(View.VISIBLE, slides.binding.btnNext.getVisibility());
            slides.binding.btnNext.performClick();
        } else {
            slides.binding.btnSkip.performClick();
        }
        // Both paths register the same fixed address. A second `register` against the same backend
        // data would therefore hit the duplicate-email toast that `formMistakesGiveToasts` checks.
        fill(open(RegisterActivity.class, waitForStart(RegisterActivity.class)), "kim@example.com");
    }

    /**
     * Only the email varies. The click sends the form at once, so every field must be set before
     * it.
     */
    private void fill(RegisterActivity form, String email) {
        form.binding.txtFirstName.setText("Kim");
        form.binding.txtLastName.setText("Lee");
        form.binding.txtEmail.setText(email);
        form.binding.txtPassword.setText("secret1");
        form.binding.registerBtn.performClick();
    }

    /**
     * Returns the raw reply text. Callers only test for substrings, so they depend on the exact
     * JSON spelling, for example `"selected":1` with no space.
     */
    private String get(String path) {
        return new Reply().get(this, path).text;
    }

    private void addChild(String name) {
        AddChildActivity add = open(AddChildActivity.class, waitForStart(AddChildActivity.class));
        add.binding.txtFirstName.setText(name);
        add.binding.addChildBtn.performClick();
    }

    /** Account created goes on after 5 s to the background files download. */
    private void accountCreated() {
        open(AccountCreatedActivity.class, waitForStart(AccountCreatedActivity.class));
        // Advances the main looper's clock by 5 s, so the delayed start runs without a real wait.
        // Without it, the next `waitForStart` would not see the download screen.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitForStart(DownloadBackgroundFilesActivity.class);
        assertTrue(ApiConfig.newlyRegistered);
    }

    @Test
    public void parentSignUp() {
        register(true);
        addChild("Ana");
        // Yes leads back to the add-child screen, which is why the second `addChild` can wait for
        // `AddChildActivity` again.
        open(AnotherChildActivity.class, waitForStart(AnotherChildActivity.class)).findViewById(R.id.yesAddBtn).performClick();
        addChild("Ben");
        open(AnotherChildActivity.class, waitForStart(AnotherChildActivity.class)).findViewById(R.id.noChildBtn).performClick();
        GoalsActivity goals = open(GoalsActivity.class, waitForStart(GoalsActivity.class));
        // The goal rows arrive after the screen opens, so `getChildAt(2)` is only safe once the
        // list has rows.
        waitUntil(() -> goals.binding.llGoals.getChildCount() > 0);
        ((GoalCheckbox) goals.binding.llGoals.getChildAt(2)).container.performClick();
        goals.binding.btnSaveGoals.performClick();
        accountCreated();

        String children = get("app/children");
        assertTrue(children, children.contains("Ana") && children.contains("Ben"));
        assertTrue(get("app/goals").contains("\"selected\":1"));
        assertEquals(1, ApiConfig.accountTypeId);
    }

    @Test
    public void teenSignUp() {
        register(false);
        RegisterSetAgeActivity age = open(RegisterSetAgeActivity.class, waitForStart(RegisterSetAgeActivity.class));
        // Scrolls by three item widths. The assertion below expects this position to save age 15.
        age.binding.numberSelector.scrollView.scrollTo(3 * age.binding.numberSelector.itemWidth, 0);
        age.binding.saveBtn.performClick();
        accountCreated();
        assertTrue(get("app/account").contains("\"age\":15"));
        assertEquals(2, ApiConfig.accountTypeId);
    }

    @Test
    public void formMistakesGiveToasts() {
        Bundle extras = new Bundle();
        extras.putInt("account_type_id", 2);
        // Launches the form directly with the teen type extra, so the error cases are tested
        // without walking the whole flow.
        RegisterActivity form = launch(RegisterActivity.class, extras);
        form.binding.registerBtn.performClick();
        // With every field empty, the three messages arrive in one toast, each ending in a space.
        waitForToast("Please enter your full name. Please enter a valid email address. Please enter your password. ");
        fill(form, "teen@example.com");
        waitForToast("An account with this email already exists");

        loginAsParent();
        launch(AddChildActivity.class, null).binding.addChildBtn.performClick();
        waitForToast("Please enter a full name. ");
    }

    @Test
    public void backgroundFilesRetryThenStoreMissingAndOpenHome() throws Exception {
        loginAsParent();
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        // Replaces the files directory with a plain file, so none of the three downloads can be
        // stored and the Retry message counts 3.
        dir.delete();
        dir.createNewFile(); // nothing can be stored
        DownloadBackgroundFilesActivity download = launch(DownloadBackgroundFilesActivity.class, null);
        waitUntil(() -> download.binding.btnRetry.getVisibility() == View.VISIBLE);
        assertEquals("3 files did not download successfully. Please tap Retry to complete download.",
                download.binding.txtText.getText().toString());
        // Restores a real directory before the retry, so the downloads can now be written.
        dir.delete();
        dir.mkdir();
        File stored = new File(dir, "bg_stars.png");
        // A file that is already there with the content "mine". The last assertion checks that the
        // retry left it alone and only fetched the missing files.
        Files.writeString(stored.toPath(), "mine");
        download.binding.btnRetry.performClick();
        waitForStart(HomeActivity.class);
        // The progress reads 100% even though one file was not downloaded again.
        assertEquals("100%", download.binding.txtProgressPercent.getText().toString());
        assertTrue(new File(dir, "bg_forest.mp4").exists() && new File(dir, "bg_beach.mp4").exists());
        assertEquals("mine", Files.readString(stored.toPath()));

        // With an empty list from the backend, the download screen is expected to go straight to
        // Home.
        backend.clearBackgroundFiles(); // nothing to download
        launch(DownloadBackgroundFilesActivity.class, null);
        waitForStart(HomeActivity.class);
    }
}
