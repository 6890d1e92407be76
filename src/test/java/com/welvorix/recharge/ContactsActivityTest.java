/*
 * Robolectric tests for the contact picker, fed by a content provider registered under the
 * contacts authority that always returns the same six rows. Each test launches ContactsActivity,
 * either alone or from RechargeActivity's contacts icon, and checks the list it builds: grouping
 * by initial, digit search, the letter bar and the result handed back. Rows are read back as text
 * through the adapter, so a row's header, name and number come out as newline-joined lines.
 */
package com.welvorix.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.welvorix.recharge.view.WordsNavigation;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ContactsActivityTest extends AppTest {

    /** The phone's contacts: Robolectric has no contacts provider of its own. */
    public static class Contacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // These rows fit only a projection of two columns, a name and then a number, since
            // MatrixCursor rejects a row whose length differs from its column count. The nameless
            // row lands in the # group, and 王五, whose number is empty, is not listed, as the sort
            // test shows.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"张三", "+86 138-0013-8000"});
            cursor.addRow(new Object[]{"Bob", "13900139000"});
            cursor.addRow(new Object[]{null, "15000000000"});
            cursor.addRow(new Object[]{"赵六", "186 0000 0001"});
            cursor.addRow(new Object[]{"李四", "13300000000"});
            cursor.addRow(new Object[]{"王五", ""});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void addContacts() {
        // JUnit runs the base class's Before first, so the server and device id are already set up
        // when the provider is registered and reading contacts is granted.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
    }

    private static String row(ListView list, int position) {
        // Builds a fresh view for the position through the adapter, so no layout pass is needed,
        // and joins its non-empty texts.
        return texts(list.getAdapter().getView(position, null, list));
    }

    @Test
    public void pickedContactFillsThePhoneField() {
        RechargeActivity recharge = launch(RechargeActivity.class, null);
        recharge.findViewById(R.id.tongxunluImageView).performClick();
        // The request is captured before follow launches the picker, because receiveResult needs
        // it to route the picked result back to RechargeActivity.
        Intent request = shadowOf(recharge).peekNextStartedActivityForResult().intent;
        ContactsActivity contacts = follow(recharge, ContactsActivity.class);
        assertEquals("选择联系人", RechargeActivityTest.text(contacts, R.id.titleTextView));
        ListView list = contacts.findViewById(R.id.contentListView);
        // Position 3 is 张三. His +86 prefix and separators are gone by the time the number reaches
        // the phone field.
        shadowOf(list).performItemClick(3);

        assertEquals(Activity.RESULT_OK, shadowOf(contacts).getResultCode());
        shadowOf(recharge).receiveResult(request, Activity.RESULT_OK, shadowOf(contacts).getResultIntent());
        assertEquals("13800138000", RechargeActivityTest.text(recharge, R.id.phoneNumberEditText));
    }

    @Test
    public void cancelReturnsNothing() {
        ContactsActivity contacts = launch(ContactsActivity.class, null);
        contacts.findViewById(R.id.topRightTextView).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(contacts).getResultCode());
        assertNull(shadowOf(contacts).getResultIntent());
    }

    @Test
    public void contactsAreSortedByInitialWithOneHeaderAGroup() {
        ListView list = launch(ContactsActivity.class, null).findViewById(R.id.contentListView);
        // Six rows come in but five are listed, with the nameless contact sorted first under #.
        assertEquals(5, list.getCount());
        assertEquals("#\n15000000000", row(list, 0));
        assertEquals("B\nBob\n13900139000", row(list, 1));
        assertEquals("L\n李四\n13300000000", row(list, 2));
        assertEquals("Z\n张三\n+86 138-0013-8000", row(list, 3));
        // Position 4 is 赵六, the second contact under Z, so his group header is hidden rather than
        // repeated.
        View sameGroup = list.getAdapter().getView(4, null, list);
        assertEquals(View.GONE, sameGroup.findViewById(R.id.groupTextView).getVisibility());
    }

    @Test
    public void searchMatchesDigitsOnly() {
        ContactsActivity contacts = launch(ContactsActivity.class, null);
        ListView list = contacts.findViewById(R.id.contentListView);
        // Among the listed numbers, only 张三's digits contain 13800. Clearing the search brings all
        // five back.
        RechargeActivityTest.type(contacts, R.id.searchEditText, "13800");
        assertEquals(1, list.getCount());
        assertEquals("Z\n张三\n+86 138-0013-8000", row(list, 0));
        RechargeActivityTest.type(contacts, R.id.searchEditText, "");
        assertEquals(5, list.getCount());
    }

    @Test
    public void letterBarJumpsToTheFirstContactOfTheLetter() {
        ContactsActivity contacts = launch(ContactsActivity.class, null);
        ListView list = contacts.findViewById(R.id.contentListView);
        WordsNavigation words = contacts.findViewById(R.id.wordsNavigation);
        words.measure(View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(280, View.MeasureSpec.EXACTLY));
        // 27 letters in 270 pixels: "L" is the 13th.
        long now = SystemClock.uptimeMillis();
        words.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 125, 0));
        assertEquals(2, list.getSelectedItemPosition());
        // The ACTION_DOWN selects at once. This later ACTION_MOVE to the top slot shows that
        // dragging moves the selection too, here back to position 0.
        words.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 20, 5, 0));
        assertEquals(0, list.getSelectedItemPosition());
    }
}
