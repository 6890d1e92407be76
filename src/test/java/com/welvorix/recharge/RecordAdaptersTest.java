/*
 * Checks that the recharge-record and transfer-record adapters put rows under month headers and
 * still render a row whose colour string can't be parsed. Each test builds four records stamped
 * now, another month of this year, the same month last year and now again. It passes them unsorted
 * to an adapter and runs the shared checks on header text, header ids and the status text colour
 * of the first two rows. All views are inflated into one FrameLayout made from Robolectric's
 * application, which is never attached to a window.
 */
package com.welvorix.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.widget.FrameLayout;
import android.widget.TextView;

import com.welvorix.recharge.adapter.RechargeRecordAdapter;
import com.welvorix.recharge.adapter.TransferRecordAdapter;
import com.welvorix.recharge.protocol.RechargeRecordProtocol;
import com.welvorix.recharge.protocol.TransferRecordProtocol;

import java.util.Arrays;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

@RunWith(RobolectricTestRunner.class)
public class RecordAdaptersTest {
    private final FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

    /** Now, another month of this year, and the same month last year. */
    private static long[] times() {
        Calendar now = Calendar.getInstance();
        Calendar otherMonth = (Calendar) now.clone();
        // The day goes to 1 before the month changes because the lenient Calendar would otherwise
        // roll over: March 31 set to February becomes February 31, which is March 3 in a non-leap
        // year.
        otherMonth.set(Calendar.DAY_OF_MONTH, 1);
        // January, or February when now is January, so the month always differs from now and the
        // year stays the same.
        otherMonth.set(Calendar.MONTH, now.get(Calendar.MONTH) == 0 ? 1 : 0);
        Calendar lastYear = (Calendar) now.clone();
        lastYear.add(Calendar.YEAR, -1);
        return new long[]{now.getTimeInMillis(), otherMonth.getTimeInMillis(), lastYear.getTimeInMillis()};
    }

    private void checkHeaders(StickyListHeadersAdapter adapter) {
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so index 0 is shown as 1月 and index 1 as 2月; in January
        // the other record sits in February and the expected header is 2月.
        int otherMonth = now.get(Calendar.MONTH) == 0 ? 2 : 1;
        assertEquals("本月", ((TextView) adapter.getHeaderView(0, null, parent)).getText().toString());
        assertEquals(otherMonth + "月", ((TextView) adapter.getHeaderView(1, null, parent)).getText().toString());
        // A year-old record keeps today's month, so its header adds the year; month index 4 would
        // give …年5月.
        assertEquals((now.get(Calendar.YEAR) - 1) + "年" + (now.get(Calendar.MONTH) + 1) + "月",
                ((TextView) adapter.getHeaderView(2, null, parent)).getText().toString());
        // Rows 0 and 3 fall in the current month and must share an id, while row 2 has the same
        // month a year earlier and must not, so a key built from the month alone would fail here.
        assertEquals(adapter.getHeaderId(0), adapter.getHeaderId(3));
        assertNotEquals(adapter.getHeaderId(0), adapter.getHeaderId(2));
    }

    private int statusColor(android.widget.BaseAdapter adapter, int position) {
        // Passing a null convertView inflates a fresh row on each call.
        return ((TextView) adapter.getView(position, null, parent).findViewById(R.id.statusTextView)).getCurrentTextColor();
    }

    @Test
    public void rechargeRecordsHaveMonthHeadersAndSurviveBadColours() {
        long[] times = times();
        RechargeRecordProtocol[] records = new RechargeRecordProtocol[4];
        for (int i = 0; i < records.length; i++) {
            records[i] = new RechargeRecordProtocol();
            // Math.min(i, 2) stamps records 0 to 3 with times 0, 1, 2 and 2, and the line after
            // the loop moves record 3 back to now.
            records[i].setRechargeTime(times[Math.min(i, 2)]);
            // Only record 0 carries a parsable colour; the others get text that Color.parseColor
            // rejects, and the adapter must still build their rows.
            records[i].setColor(i == 0 ? "#00B25E" : "green-ish");
        }
        records[3].setRechargeTime(times[0]);
        RechargeRecordAdapter adapter = new RechargeRecordAdapter(Arrays.asList(records));
        checkHeaders(adapter);
        // A #RRGGBB colour parses with full alpha, hence the FF; row 1 only has to show some other
        // colour.
        assertEquals(0xFF00B25E, statusColor(adapter, 0));
        assertNotEquals(0xFF00B25E, statusColor(adapter, 1));
    }

    @Test
    public void transferRecordsHaveMonthHeadersAndSurviveBadColours() {
        long[] times = times();
        TransferRecordProtocol[] records = new TransferRecordProtocol[4];
        for (int i = 0; i < records.length; i++) {
            records[i] = new TransferRecordProtocol();
            records[i].setCreateTime(times[Math.min(i, 2)]);
            // Here the bad colour is null rather than malformed text.
            records[i].setColor(i == 0 ? "#00B25E" : null);
        }
        records[3].setCreateTime(times[0]);
        TransferRecordAdapter adapter = new TransferRecordAdapter(Arrays.asList(records));
        checkHeaders(adapter);
        assertEquals(0xFF00B25E, statusColor(adapter, 0));
        assertNotEquals(0xFF00B25E, statusColor(adapter, 1));
    }
}
