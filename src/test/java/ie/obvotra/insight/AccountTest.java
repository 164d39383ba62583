package ie.obvotra.insight;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.android.billingclient.api.BillingClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.stream.IntStream;

import app.listeners.GoalCheckbox;
import ie.obvotra.insight.activities.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 31-35: account, password, goals, Subscribe and Subscriptions. */
public class AccountTest extends AppTestBase {
    private static List<GoalCheckbox> goals(GoalsActivity activity) {
        LinearLayout l = activity.binding.llGoals;
        return IntStream.range(0, l.getChildCount()).mapToObj(l::getChildAt)
                .filter(v -> v instanceof GoalCheckbox).map(v -> (GoalCheckbox) v).toList();
    }

    private static String checks(GoalsActivity activity) {
        return String.valueOf(goals(activity).stream().map(b -> b.checked).toList());
    }

    @Test
    public void accountLoadsAndSaves() {
        loginAsParent();
        launch(MenuActivity.class, null).binding.accountBtn.performClick();
        Intent intent = waitForStart(AccountActivity.class);
        AccountActivity account = open(AccountActivity.class, intent);
        waitUntil(() -> account.binding.txtFirstName.getText().toString().equals("Pat"));
        assertEquals("Parker", account.binding.txtLastName.getText().toString());
        assertTrue(account.binding.allowEmails.isChecked());
        account.binding.txtFirstName.setText("Patricia");
        account.binding.allowEmails.setChecked(false);
        account.binding.accSaveBtn.performClick();
        waitForToast("Account updated");
        assertTrue(account.isFinishing());
        AccountActivity again = open(AccountActivity.class, intent);
        waitUntil(() -> again.binding.txtFirstName.getText().toString().equals("Patricia"));
        assertFalse(again.binding.allowEmails.isChecked());
        again.binding.txtLastName.setText("");
        again.binding.accSaveBtn.performClick();
        waitForToast("Please enter your full name. ");
    }

    @Test
    public void updatePasswordChecksBothFieldsThenSaves() {
        loginAsParent();
        launch(MenuActivity.class, null).binding.updatePasswordBtn.performClick();
        UpdatePasswordActivity update = open(UpdatePasswordActivity.class, waitForStart(UpdatePasswordActivity.class));
        update.binding.saveBtn.performClick();
        waitForToast("Please enter a valid password. ");
        update.binding.passwordInput.setText("newpass1");
        update.binding.confirmPasswordInput.setText("newpass2");
        update.binding.saveBtn.performClick();
        waitForToast("Please re-enter your password. ");
        update.binding.confirmPasswordInput.setText("newpass1");
        update.binding.saveBtn.performClick();
        waitForToast("Password updated");
        assertTrue(update.isFinishing());
        utils.ApiConfig.token = null;
        login("parent@example.com", "newpass1");
    }

    @Test
    public void goalsFromMenuLoadOnceChangeAndSave() {
        loginAsParent();
        launch(MenuActivity.class, null).binding.btnGoals.performClick();
        var c = Robolectric.buildActivity(GoalsActivity.class, waitForStart(GoalsActivity.class)).setup();
        GoalsActivity screen = c.get();
        waitUntil(() -> goals(screen).size() == 4);
        c.pause().stop().start().resume();
        waitUntil(() -> ((app.callbacks.BottomBarActivity) screen).binding.loaderBackground.getVisibility() == View.GONE);
        List<GoalCheckbox> boxes = goals(screen);
        assertEquals("[true, false, true, false]", checks(screen));
        boxes.get(1).label.performClick();
        boxes.get(2).label.performClick();
        screen.binding.btnSaveGoals.performClick();
        waitForToast("Goals updated");
        waitForStart(HomeActivity.class);
        GoalsActivity again = launch(GoalsActivity.class, null);
        waitUntil(() -> checks(again).equals("[true, true, false, false]"));
    }

    @Test
    public void subscribeShowsSlidesAndPassesTheTrial() {
        loginAsParent();
        SubscribeActivity subscribe = launch(SubscribeActivity.class, null);
        waitUntil(() -> subscribe.getTrialActive());
        assertEquals(3, subscribe.adapter.getCount());
        assertEquals(3, subscribe.binding.dotsIndicator.getChildCount());
        subscribe.binding.subscribeBtn.performClick();
        assertTrue(waitForStart(SubscriptionsActivity.class).getBooleanExtra("available_trial_period", false));
        subscribe.binding.closeBtn.performClick();
        assertTrue(subscribe.isFinishing());
    }

    @Test
    public void teenGetsTwoSlides() {
        login("teen@example.com", "teen123");
        assertEquals(2, launch(SubscribeActivity.class, null).binding.dotsIndicator.getChildCount());
    }

    @Test
    public void subscriptionsShowPricesAndPurchaseAnswersUnpaid() {
        loginAsParent();
        android.os.Bundle extras = new android.os.Bundle();
        extras.putBoolean("available_trial_period", true);
        SubscriptionsActivity subs = launch(SubscriptionsActivity.class, extras);
        waitUntil(() -> subs.binding.annualBtn.trialPriceText.getText().toString().equals("\u20ac39.99"));
        assertEquals("\u20ac4.99", subs.binding.monthlyBtn.trialPriceText.getText().toString());
        assertEquals(View.VISIBLE, subs.binding.monthlyBtn.trialContainer.getVisibility());
        subs.binding.monthlyBtn.performClick();
        waitForToast("The subscription was not purchased");
        assertFalse(subs.isFinishing());
        var app = shadowOf(RuntimeEnvironment.getApplication());
        subs.binding.termsBtn.performClick();
        assertEquals(subs.getString(R.string.url_terms_and_conditions), app.getNextStartedActivity().getDataString());
        subs.binding.privacyPolicyBtn.performClick();
        assertEquals(subs.getString(R.string.url_privacy_policy), app.getNextStartedActivity().getDataString());
        subs.binding.closeBtn.performClick();
        assertTrue(subs.isFinishing());
    }

    @Test
    public void paidAnnualPurchaseThanksAndCloses() {
        loginAsParent();
        SubscriptionsActivity subs = launch(SubscriptionsActivity.class, null);
        waitUntil(() -> subs.binding.annualBtn.priceText.getText().toString().equals("\u20ac39.99"));
        BillingClient.answerPaidForTest(true);
        try {
            subs.binding.annualBtn.performClick();
        } finally {
            BillingClient.answerPaidForTest(false);
        }
        waitForToast("Thank you for subscribing to Premium Plus");
        assertTrue(subs.isFinishing());
    }
}
