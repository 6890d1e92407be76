/*
 * Checks how the app turns server replies and lost connectivity into toasts, dialogs and
 * exceptions. A server of the test's own answers each request from a queue of status and body
 * pairs, so each test lines up the reply that the next request should get. The tests drive
 * SearchActivity's Q code search, the expired-login flow and RechargeRepository directly.
 */
package com.welvorix.recharge;

import static com.welvorix.recharge.RechargeActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;

import com.welvorix.recharge.protocol.QCodeInfoProtocol;
import com.welvorix.recharge.retrofit.client.HeaderInterceptor;
import com.welvorix.recharge.retrofit.exception.BusinessException;
import com.welvorix.recharge.retrofit.exception.InvalidLoginException;
import com.welvorix.recharge.retrofit.repository.RechargeRepository;

import java.util.ArrayDeque;
import java.util.Deque;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class ErrorsTest extends AppTest {
    /** The replies of the test's own server, one a request: a status and a body. */
    private final Deque<Object[]> replies = new ArrayDeque<>();

    @Before
    public void answerFromTheQueue() throws Exception {
        ownServer(exchange -> {
            Object[] next;
            synchronized (replies) {
                next = replies.isEmpty() ? new Object[]{200, "{\"success\":true,\"data\":{}}"} : replies.poll();
            }
            reply(exchange, (int) next[0], (String) next[1]);
        });
    }

    private void replyWith(int status, String body) {
        synchronized (replies) {
            replies.add(new Object[]{status, body});
        }
    }

    private static SearchActivity searching() {
        SearchActivity search = launch(SearchActivity.class, null);
        type(search, R.id.searchEditText, "QC10000000000050");
        return search;
    }

    private void searchAndExpect(SearchActivity search, String toast) {
        search.findViewById(R.id.searchTextView).performClick();
        await(() -> toast.equals(latestToast()));
    }

    @Test
    public void eachKindOfErrorHasItsToast() {
        SearchActivity search = searching();
        // Each reply is queued just before its click, so it answers that search. The four toasts
        // cover a business message, a 500, data of the wrong shape and a body that is not JSON.
        replyWith(200, "{\"success\":false,\"code\":\"1\",\"msg\":\"Q码不存在\"}");
        searchAndExpect(search, "Q码不存在");
        replyWith(500, "");
        searchAndExpect(search, "服务器内部错误!");
        replyWith(200, "{\"success\":true,\"data\":[]}");
        searchAndExpect(search, "数据解析出错, 请稍候再试...");
        replyWith(200, "oops");
        searchAndExpect(search, "数据请求出错!");

        ConnectivityManager connectivity = (ConnectivityManager) search.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the app shows the offline toast rather than the queued message.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        replyWith(200, "{\"success\":false,\"code\":\"1\",\"msg\":\"Q码不存在\"}");
        searchAndExpect(search, "未连接到网络!");
    }

    @Test
    public void expiredLoginWithoutATicketReinitialises() {
        // A known ticket is set first, so the test can see it replaced by the invalid marker.
        HeaderInterceptor.Companion.setSt("ST-1");
        MainActivity main = launch(MainActivity.class, null);
        // The main screen's version check is answered before the expiry reply is queued for the search.
        awaitQueued();
        SearchActivity search = searching();
        replyWith(200, "{\"success\":false,\"code\":\"-999\",\"msg\":\"expired\"}");
        search.findViewById(R.id.searchTextView).performClick();
        await(search::isFinishing);
        assertTrue(main.isFinishing());
        assertEquals("WELVORIX_ST_INVALID", HeaderInterceptor.Companion.getSt());
    }

    @Test
    public void expiredLoginWithATicketAsksFirst() {
        // commit writes synchronously, so the stored ticket is in place before the search runs.
        // With a ticket present, the app asks before leaving.
        RuntimeEnvironment.getApplication().getSharedPreferences("WELVORIX_RECHARGE", Context.MODE_PRIVATE)
                .edit().putString("key_basic_tgt", "TGT-1").commit();
        SearchActivity search = searching();
        replyWith(200, "{\"success\":false,\"code\":\"-999\"}");
        search.findViewById(R.id.searchTextView).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("登录状态过期", shadowOf(dialog).getTitle().toString());
        assertEquals("登录状态已过期，请重新登录.", shadowOf(dialog).getMessage().toString());
        // The screen stays open until the positive button is pressed.
        assertTrue(!search.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(search::isFinishing);
    }

    @Test
    public void repositoryMapsTheEnvelope() {
        // Success with data gives the protocol object, and success with only a code and message
        // gives a BusinessException carrying that message. Code -999 gives InvalidLoginException,
        // and failure code 3 gives a BusinessException with its message.
        replyWith(200, "{\"success\":true,\"data\":{\"app\":\"官方活动\",\"state\":1}}");
        assertEquals("官方活动", ((QCodeInfoProtocol) outcome()).getApp());
        replyWith(200, "{\"success\":true,\"code\":\"0\",\"msg\":\"无数据\"}");
        Object noData = outcome();
        assertTrue(noData instanceof BusinessException && "无数据".equals(((Throwable) noData).getMessage()));
        replyWith(200, "{\"success\":false,\"code\":\"-999\",\"msg\":\"x\"}");
        assertTrue(outcome() instanceof InvalidLoginException);
        replyWith(200, "{\"success\":false,\"code\":\"3\",\"msg\":\"已使用\"}");
        Object failure = outcome();
        assertTrue(failure instanceof BusinessException && "已使用".equals(((Throwable) failure).getMessage()));
    }

    /** What a Q code query delivers: its data or its error. */
    private static Object outcome() {
        Object[] result = new Object[1];
        // The one-element array carries whichever callback fires. await runs the main looper until
        // it is set, since the reply is delivered through that looper.
        RechargeRepository.INSTANCE.getQCodeInfo("QC10000000000050").subscribe(info -> result[0] = info, error -> result[0] = error);
        await(() -> result[0] != null);
        return result[0];
    }
}
