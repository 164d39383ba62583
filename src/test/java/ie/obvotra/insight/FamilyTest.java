/*
 * Covers the parent's family screens: the children list, a child's details, usage and diary,
 * adding a child, and linking or unlinking another account by code. Screens are reached by
 * clicking through from the menu, and each intent the app starts is built into the next activity.
 * Where a list must refresh after a child screen finishes, the test keeps that list's
 * ActivityController and cycles pause, stop, start and resume so the list loads again. Unlike
 * ContentTest, rows here are read by position as laid-out children of the list.
 */
package ie.obvotra.insight;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import ie.obvotra.insight.activities.*;

import static org.junit.Assert.*;

/** Jobs 28-30: children, their usage and diary, linked accounts. */
public class FamilyTest extends AppTestBase {
    /** The row as the list shows it, once laid out. */
    private android.view.View row(AdapterView<?> list, int row) {
        // Waits until layout has produced more children than the requested position, then returns
        // that on-screen child. Positions count from the first visible child.
        waitUntil(() -> list.getChildCount() > row);
        return list.getChildAt(row);
    }

    private String row(AdapterView<?> list, int row, int textId) {
        return ((TextView) row(list, row).findViewById(textId)).getText().toString();
    }

    @Test
    public void childrenDetailsUsageAndAddChild() {
        loginAsParent();
        launch(MenuActivity.class, null).binding.btnChildren.performClick();
        // The controller is kept so the children screen can be cycled later to reload its list.
        var c = Robolectric.buildActivity(ChildrenActivity.class, waitForStart(ChildrenActivity.class)).setup();
        ChildrenActivity children = c.get();
        waitUntil(() -> children.binding.lstChildren.getCount() == 2);
        assertEquals(android.view.View.VISIBLE, children.binding.lstChildren.getVisibility());
        assertEquals("Sam", row(children.binding.lstChildren, 0, R.id.txtName));
        row(children.binding.lstChildren, 0).performClick();
        ChildDetailsActivity details = open(ChildDetailsActivity.class, waitForStart(ChildDetailsActivity.class));
        // The details screen lists four content-type usage rows. The row at position 1 opens usage
        // for child 1.
        waitUntil(() -> details.binding.lstContentTypeUsage.getCount() == 4);
        assertEquals("Sam", details.binding.headerBannerSmall.title.getText().toString());
        row(details.binding.lstContentTypeUsage, 1).performClick();
        Intent usageIntent = waitForStart(ChildUsageActivity.class);
        assertEquals(1, usageIntent.getIntExtra("child_id", 0));
        ChildUsageActivity usage = open(ChildUsageActivity.class, usageIntent);
        // The wait is on the count text because it is filled only after the usage reply arrives.
        // The type name and time are then read from the same reply.
        waitUntil(() -> "2".equals(usage.binding.txtUsageCount.getText().toString()));
        assertEquals("Audio", usage.binding.txtContentTypeName.getText().toString());
        assertEquals("08:00", usage.binding.txtUsageTime.getText().toString());
        assertEquals("Evening wind-down", row(usage.binding.lstUsage, 0, R.id.txtContentTitle));

        // The children screen is still alive in its controller, so its add button can be used
        // after the detail screens.
        children.binding.addChildBtn.performClick();
        AddChildActivity add = open(AddChildActivity.class, waitForStart(AddChildActivity.class));
        add.binding.txtFirstName.setText("Robin");
        // Only a first name is entered; that is enough for the add to succeed and finish the
        // screen.
        add.binding.addChildBtn.performClick();
        waitForToast("Child added");
        assertTrue(add.isFinishing());
        // Cycling the controller makes the list load again, and the new child appears third.
        c.pause().stop().start().resume();
        waitUntil(() -> children.binding.lstChildren.getCount() == 3);
        assertEquals("Robin", row(children.binding.lstChildren, 2, R.id.txtName));
    }

    @Test
    public void diaryEntriesOpenOneEntry() {
        loginAsParent();
        android.os.Bundle extras = new android.os.Bundle();
        extras.putInt("id", 1);
        // Child 1's details screen is launched directly here instead of being reached from the
        // list.
        launch(ChildDetailsActivity.class, extras).binding.viewDiaryBtn.performClick();
        DiaryEntriesActivity diary = open(DiaryEntriesActivity.class, waitForStart(DiaryEntriesActivity.class));
        waitUntil(() -> diary.binding.grdDiaryEntries.getCount() == 2);
        // Each diary row shows the year and the month in separate fields.
        assertEquals("2024", row(diary.binding.grdDiaryEntries, 0, R.id.txtYear));
        assertEquals("April", row(diary.binding.grdDiaryEntries, 0, R.id.txtMonth));
        row(diary.binding.grdDiaryEntries, 0).performClick();
        Intent intent = waitForStart(DiaryEntryActivity.class);
        // The first row opens entry id 2.
        assertEquals(2, intent.getIntExtra("id", 0));
        DiaryEntryActivity entry = open(DiaryEntryActivity.class, intent);
        waitUntil(() -> entry.binding.txtText.getText().toString().equals("Good day. Played football with Alex."));
        // The header title ends with the entry's month and year.
        assertTrue(entry.binding.headerBannerSmall.title.getText().toString().endsWith("April 2024"));
    }

    @Test
    public void linkWithWrongThenRightCodeAndUnlink() {
        loginAsParent();
        launch(MenuActivity.class, null).binding.linkedAccountBtn.performClick();
        var c = Robolectric.buildActivity(LinkedAccountsActivity.class, waitForStart(LinkedAccountsActivity.class)).setup();
        LinkedAccountsActivity accounts = c.get();
        // The user's own link code is shown once the screen has loaded.
        waitUntil(() -> accounts.binding.txtLinkCode.getText().toString().equals("PARENT1"));
        accounts.binding.linkBtn.performClick();
        LinkAccountActivity link = open(LinkAccountActivity.class, waitForStart(LinkAccountActivity.class));
        link.binding.txtEmail.setText("teen@example.com");
        // A wrong code is tried first and must give the error toast without finishing. The correct
        // code then links and finishes the screen.
        link.binding.txtLinkCode.setText("WRONG");
        link.binding.linkBtn.performClick();
        waitForToast("The link code is not correct");
        link.binding.txtLinkCode.setText("TEEN42");
        link.binding.linkBtn.performClick();
        waitForToast("Account linked");
        assertTrue(link.isFinishing());

        // Cycling the accounts screen reloads it, and the newly linked account is its only row.
        c.pause().stop().start().resume();
        waitUntil(() -> accounts.binding.lstLinkedAccounts.getCount() == 1);
        assertEquals("Taylor Parker", row(accounts.binding.lstLinkedAccounts, 0, R.id.txtName));
        row(accounts.binding.lstLinkedAccounts, 0).performClick();
        LinkedAccountActivity linked = open(LinkedAccountActivity.class, waitForStart(LinkedAccountActivity.class));
        waitUntil(() -> "Taylor Parker".equals(linked.binding.headerBannerSmall.title.getText().toString()));
        linked.binding.unlinkBtn.performClick();
        // Unlinking asks for confirmation, and the positive button of the latest dialog confirms
        // it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("Account unlinked");
        assertTrue(linked.isFinishing());
        c.pause().stop().start().resume();
        // After a further reload, the list is empty.
        waitUntil(() -> accounts.binding.lstLinkedAccounts.getCount() == 0);
    }

    @Test
    public void emptyLinkFieldsGiveAToast() {
        loginAsParent();
        LinkAccountActivity link = launch(LinkAccountActivity.class, null);
        link.binding.linkBtn.performClick();
        // With both fields empty, both validation messages appear in a single toast, each ending
        // with a space, including the trailing one.
        waitForToast("Please enter a valid email address. Please enter a valid link code. ");
    }
}
