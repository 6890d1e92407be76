/*
 * Drives the two record screens against the app's test server: it pages through 45 records 20 at a
 * time, has one page request answered with a 500, pulls to refresh, and checks the empty view when
 * there are no records. watchPages installs a handler that writes each request's offset into
 * offsets, can fail a single request, and passes the request on to server.handle. scrollToEnd
 * fakes a finished scroll so that the list loads its next page, and settle waits for the refresh
 * header to close before a pull or the end of a test.
 */
package com.welvorix.recharge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import in.srain.cube.views.ptr.PtrFrameLayout;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class RecordsTest extends AppTest {
    /**
     * The handler appends under this list's monitor, and requests() reads the size under the same
     * lock.
     */
    private final List<String> offsets = new ArrayList<>();
    /**
     * Set by the test and cleared by the handler after it has sent one 500 reply.
     */
    private boolean failNext;

    /** Hands requests on to the stand-in, noting each page's offset; fails one page when asked. */
    private void watchPages() throws Exception {
        ownServer(exchange -> {
            // This read drains the request body, which is why the bytes are replayed further down.
            String body = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
            if (body.contains("offset=")) {
                synchronized (offsets) {
                    // Keeps only the digits after offset=, so a=1&offset=20&b=2 gives "20".
                    offsets.add(body.replaceAll(".*offset=(\\d+).*", "$1"));
                }
            }
            // The offset is recorded before the failure is sent, so the failed request also
            // appears in offsets; that is the first of the two "20" entries in pageThrough.
            if (failNext) {
                failNext = false;
                reply(exchange, 500, "");
                return;
            }
            // A fresh stream over the same bytes goes in as the request body, and the response
            // stream stays the original, so server.handle can read the request again.
            java.io.ByteArrayInputStream replay = new java.io.ByteArrayInputStream(body.getBytes("UTF-8"));
            exchange.setStreams(replay, exchange.getResponseBody());
            server.handle(exchange);
        });
    }

    private void addRecharges(int count) throws Exception {
        for (int i = 0; i < count; i++) {
            // Each post adds one recharge for the bound device; 45 of them give pages of 20, 20
            // and 5.
            post("/api/v1/phone/recharge", "phone_id=" + BOUND_DEVICE + "&phone=13800138000&amount=10&payChannel=2");
        }
    }

    private static ListView list(Activity activity) {
        return ((StickyListHeadersListView) activity.findViewById(R.id.recordListView)).getWrappedList();
    }

    /** Scrolls the list to its last row and lets it come to rest there. */
    private static void scrollToEnd(Activity activity) throws Exception {
        ListView list = list(activity);
        // setSelection alone does not move the rows; measuring and laying out at a fixed 1080×1920
        // puts the last row on screen before the scroll is reported.
        list.setSelection(list.getCount() - 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // AbsListView.reportScrollStateChange passes a state to the listener only when it differs
        // from the last one, so TOUCH_SCROLL must come first, or the IDLE report would be dropped.
        Method report = AbsListView.class.getDeclaredMethod("reportScrollStateChange", int.class);
        report.setAccessible(true);
        report.invoke(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        report.invoke(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    private int requests() {
        synchronized (offsets) {
            return offsets.size();
        }
    }

    private void addTransfers(int count) throws Exception {
        for (int i = 0; i < count; i++) {
            com.google.gson.JsonObject code = new com.google.gson.JsonObject();
            // %014d pads i to 14 digits, so i = 7 gives TC00000000000007, the same code that the
            // transfer below posts.
            code.addProperty("code", String.format("TC%014d", i));
            code.addProperty("app", "官方活动");
            code.addProperty("amount", "10.00");
            code.addProperty("state", 1);
            // The code goes straight into the server's qcodes data before it is transferred, so
            // the transfer request can find it.
            server.data.getAsJsonArray("qcodes").add(code);
            post("/api/v1/qcode/transfer", "phone_id=" + BOUND_DEVICE + "&code=" + String.format("TC%014d", i));
        }
    }

    /** Lets the refresh header go back up: a pull starts only then, and the looper is quiet again. */
    private static void settle(Activity records) {
        PtrFrameLayout refresh = records.findViewById(R.id.refreshLayout);
        awaitFrames(() -> !refresh.isRefreshing() && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** Opens a record screen on 45 records and pages through them, one page failing once. */
    private <T extends Activity> T pageThrough(Class<T> screen, String title) throws Exception {
        watchPages();
        T records = launch(screen, null);
        awaitFrames(() -> list(records).getCount() == 20);
        assertEquals(title, RechargeActivityTest.text(records, R.id.titleTextView));
        assertEquals(View.GONE, records.findViewById(R.id.dataEmptyLayout).getVisibility());

        // The request for offset 20 gets a 500; the screen shows the server-error toast and keeps
        // its 20 rows.
        failNext = true;
        scrollToEnd(records);
        awaitFrames(() -> "服务器内部错误!".equals(latestToast()));
        assertEquals(20, list(records).getCount());
        // A retry asks for offset 20 again and brings the list to 40.
        scrollToEnd(records);
        awaitFrames(() -> list(records).getCount() == 40);
        scrollToEnd(records);
        awaitFrames(() -> list(records).getCount() == 45);
        // After the short last page of 5, a further scroll must send no request; awaitFrames(() ->
        // true) just runs frames so that a stray request would show up in offsets.
        scrollToEnd(records);
        awaitFrames(() -> true);
        assertEquals(List.of("0", "20", "20", "40"), offsets);

        // A refresh sends offset 0 again and replaces the rows, so the count drops back to one
        // page of 20.
        settle(records);
        ((PtrFrameLayout) records.findViewById(R.id.refreshLayout)).autoRefresh();
        awaitFrames(() -> list(records).getCount() == 20);
        assertEquals(List.of("0", "20", "20", "40", "0"), offsets);
        settle(records);
        return records;
    }

    @Test
    public void rechargeRecordsPageAndRefresh() throws Exception {
        addRecharges(45);
        pageThrough(RechargeRecordActivity.class, "手机充值记录");
    }

    @Test
    public void transferRecordsPageAndRefresh() throws Exception {
        addTransfers(45);
        pageThrough(TransferRecordActivity.class, "Q码转让记录");
    }

    @Test
    public void recordScreensOpenFromTheirScreensAndShowTheEmptyView() {
        RechargeActivity recharge = launch(RechargeActivity.class, null);
        recharge.findViewById(R.id.topRightTextView).performClick();
        RechargeRecordActivity rechargeRecords = follow(recharge, RechargeRecordActivity.class);
        // No records were added in this test, so each record screen ends up showing its empty
        // layout.
        awaitFrames(() -> rechargeRecords.findViewById(R.id.dataEmptyLayout).getVisibility() == View.VISIBLE);
        settle(rechargeRecords);

        TransferActivity transfer = launch(TransferActivity.class, null);
        transfer.findViewById(R.id.topRightTextView).performClick();
        TransferRecordActivity transferRecords = follow(transfer, TransferRecordActivity.class);
        awaitFrames(() -> transferRecords.findViewById(R.id.dataEmptyLayout).getVisibility() == View.VISIBLE);
    }
}
