/*
 * Robolectric tests for the recharge flow: checking a phone number against its carrier, choosing
 * an amount from the grid, and paying by Q code, Alipay or WeChat. The static helpers here are
 * shared with other tests. openWithNumber waits for the amounts before typing, cell lays the grid
 * out so its holders exist, and payDialog opens the pay dialog once the number is accepted.
 * Payment answers come from Pingpp's test hook, and records reads the server's order list back to
 * check what was sent.
 */
package com.welvorix.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.pingplusplus.android.Pingpp;
import com.welvorix.recharge.protocol.RechargeRecordProtocol;
import com.welvorix.recharge.retrofit.repository.RechargeRepository;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class RechargeActivityTest extends AppTest {

    @After
    public void payUnpaidAgain() {
        // Restores the failing answer after every test, so a test that sets success or cancel does
        // not carry it into the next one. The Alipay and WeChat tests rely on this answer's toast.
        Pingpp.answerForTest("fail", "支付服务不可用");
    }

    static RechargeActivity openWithNumber(String phone) {
        RechargeActivity recharge = launch(RechargeActivity.class, null);
        RecyclerView grid = recharge.findViewById(R.id.rechargeRecyclerView);
        // Waiting for all six amounts keeps later cell lookups from racing the amounts' arrival.
        await(() -> grid.getAdapter().getItemCount() == 6);
        type(recharge, R.id.phoneNumberEditText, phone);
        return recharge;
    }

    static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static View cell(RechargeActivity recharge, int position) {
        RecyclerView grid = recharge.findViewById(R.id.rechargeRecyclerView);
        // findViewHolderForAdapterPosition only finds holders that have been laid out. So the grid
        // is first measured at 1080 wide and up to 1920 high, then laid out.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 1080, grid.getMeasuredHeight());
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps an amount on a checked number and returns the pay dialog's view. */
    static View payDialog(RechargeActivity recharge, int position) {
        // The grid becomes enabled once the carrier check accepts the number, and the tap waits
        // for that.
        await(() -> recharge.findViewById(R.id.rechargeRecyclerView).isEnabled());
        cell(recharge, position).performClick();
        return ((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView();
    }

    private static List<RechargeRecordProtocol> records() {
        List<RechargeRecordProtocol> records = new ArrayList<>();
        // Reads the first page of up to 20 orders. The tests treat element 0 as the order they
        // just made.
        RechargeRepository.INSTANCE.getRechargeRecords(0, 20).subscribe(page -> records.addAll(page.getList()));
        await(() -> !records.isEmpty());
        return records;
    }

    @Test
    public void mobileNumberGetsItsCarrierAndEnablesTheAmounts() {
        // The app's calls go over TLS: plain HTTP has no way to the server.
        System.clearProperty("http.proxyHost");
        RechargeActivity recharge = openWithNumber("13800138000");
        await(() -> text(recharge, R.id.sourceTextView).equals("中国移动"));
        RecyclerView grid = recharge.findViewById(R.id.rechargeRecyclerView);
        assertTrue(grid.isEnabled());
        // The grid has three columns, and each cell shows the face value and the sale price.
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals("10.00元\n售价9.98元", texts(cell(recharge, 0)));
    }

    @Test
    public void phoneFieldChecksLengthAndPattern() {
        RechargeActivity recharge = openWithNumber("19912345678");
        // A 199 number fails the carrier check, so the amounts stay disabled.
        await(() -> text(recharge, R.id.sourceTextView).equals("暂不支持该号码充值"));
        assertFalse(recharge.findViewById(R.id.rechargeRecyclerView).isEnabled());

        // The reply for a number that has since been edited is dropped.
        type(recharge, R.id.phoneNumberEditText, "13800138000");
        // awaitQueued makes sure this number's reply is already waiting on the looper, so idle
        // runs it only after the next edit.
        awaitQueued();
        type(recharge, R.id.phoneNumberEditText, "1380013800a");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入正确的手机号码", text(recharge, R.id.sourceTextView));
        assertFalse(recharge.findViewById(R.id.rechargeRecyclerView).isEnabled());
        type(recharge, R.id.phoneNumberEditText, "1380013800");
        // A ten-digit number clears the label without showing an error, and the clear icon shows
        // while the field has text.
        assertEquals("", text(recharge, R.id.sourceTextView));
        assertEquals(View.VISIBLE, recharge.findViewById(R.id.clearImageView).getVisibility());

        recharge.findViewById(R.id.clearImageView).performClick();
        assertEquals("", text(recharge, R.id.phoneNumberEditText));
        // Clearing the field swaps the clear icon back for the contacts icon.
        assertEquals(View.VISIBLE, recharge.findViewById(R.id.tongxunluImageView).getVisibility());
        assertEquals(View.GONE, recharge.findViewById(R.id.clearImageView).getVisibility());
    }

    @Test
    public void qCodePaysTheRecharge() {
        RechargeActivity recharge = openWithNumber("13800138000");
        View dialog = payDialog(recharge, 0);
        // The dialog charges the sale price, while the pay screen shows the face value.
        assertEquals("9.98元", ((TextView) dialog.findViewById(R.id.rechargeMoneyTextView)).getText().toString());
        dialog.findViewById(R.id.payTextView).performClick();

        PayActivity pay = follow(recharge, PayActivity.class);
        assertEquals("10.00元", text(pay, R.id.payMoneyTextView));
        assertFalse(pay.findViewById(R.id.payTextView).isEnabled());
        type(pay, R.id.contentEditText, "QC10000000000050");
        // Pay stays disabled until the Q code has been looked up. This code shows as worth 50.00元.
        await(() -> pay.findViewById(R.id.payTextView).isEnabled());
        assertEquals("50.00元", text(pay, R.id.moneyTextView));
        pay.findViewById(R.id.payTextView).performClick();
        // A click disables the button at once, before the reply comes.
        assertFalse(pay.findViewById(R.id.payTextView).isEnabled());

        await(() -> shadowOf(pay).peekNextStartedActivity() != null);
        PayResultActivity result = follow(pay, PayResultActivity.class);
        assertEquals("充值成功", text(result, R.id.statusTextView));
        assertTrue(pay.isFinishing());
        // The server records the order with a remark naming the payment method and the number.
        assertEquals("Q码支付 13800138000", records().get(0).getRemark());
    }

    @Test
    public void qCodeWorthLessThanTheAmountFails() {
        RechargeActivity recharge = openWithNumber("13800138000");
        // Position 3 is an amount larger than this Q code covers, so the payment ends in failure.
        payDialog(recharge, 3).findViewById(R.id.payTextView).performClick();
        PayActivity pay = follow(recharge, PayActivity.class);
        type(pay, R.id.contentEditText, "QC20000000000020");
        await(() -> pay.findViewById(R.id.payTextView).isEnabled());
        pay.findViewById(R.id.payTextView).performClick();

        await(() -> shadowOf(pay).peekNextStartedActivity() != null);
        assertEquals("充值失败", text(follow(pay, PayResultActivity.class), R.id.statusTextView));
    }

    @Test
    public void alipayCreatesAnOrderOnChannelTwoAndTheUnpaidAnswerIsShown() {
        RechargeActivity recharge = openWithNumber("13800138000");
        View dialog = payDialog(recharge, 1);
        // The WeChat option stays hidden until the method selector is opened.
        assertEquals(View.GONE, dialog.findViewById(R.id.typeWeixinLayout).getVisibility());
        dialog.findViewById(R.id.selectTypeLayout).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.payTypeLayout).getVisibility());
        dialog.findViewById(R.id.typeAlipayLayout).performClick();
        assertEquals("支付宝支付", ((TextView) dialog.findViewById(R.id.selectTypeTextView)).getText().toString());
        dialog.findViewById(R.id.payTextView).performClick();

        // The failing Pingpp answer set by the After method shows as a toast, but the order has
        // already been created with channel 2 and 20.00.
        await(() -> "支付服务不可用".equals(latestToast()));
        RechargeRecordProtocol order = records().get(0);
        assertEquals("2", order.getPayChannel());
        assertEquals("20.00", order.getAmount());
    }

    @Test
    public void weixinChoiceSendsChannelThree() {
        RechargeActivity recharge = openWithNumber("13800138000");
        View dialog = payDialog(recharge, 0);
        dialog.findViewById(R.id.typeWeixinLayout).performClick();
        assertEquals("微信支付", ((TextView) dialog.findViewById(R.id.selectTypeTextView)).getText().toString());
        dialog.findViewById(R.id.payTextView).performClick();
        await(() -> "支付服务不可用".equals(latestToast()));
        // Choosing WeChat sends channel 3 instead.
        assertEquals("3", records().get(0).getPayChannel());
    }

    @Test
    public void paymentOutcomesAreToasted() {
        Pingpp.answerForTest("success", null);
        RechargeActivity recharge = openWithNumber("13800138000");
        View dialog = payDialog(recharge, 0);
        dialog.findViewById(R.id.typeAlipayLayout).performClick();
        dialog.findViewById(R.id.payTextView).performClick();
        await(() -> "充值成功！".equals(latestToast()));

        Pingpp.answerForTest("cancel", null);
        // The same recharge screen opens a fresh pay dialog for the second payment.
        dialog = payDialog(recharge, 0);
        dialog.findViewById(R.id.typeAlipayLayout).performClick();
        dialog.findViewById(R.id.payTextView).performClick();
        await(() -> "取消支付！".equals(latestToast()));
    }
}
