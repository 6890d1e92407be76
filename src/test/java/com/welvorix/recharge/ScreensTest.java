/*
 * Walks the app's screens other than the record lists: it routes from the main screen to transfer
 * or bind depending on whether the device is bound, follows the bind screen's outgoing intents,
 * runs the transfer flow with its fee and confirm dialog, and covers code search, the about screen
 * and the pay result screen. Each test launches a screen, clicks through it, and uses follow to
 * open the activity that the previous screen started. Replies come from the test server's data,
 * which some tests change first. text and type are shared with RechargeActivityTest.
 */
package com.welvorix.recharge;

import static com.welvorix.recharge.RechargeActivityTest.text;
import static com.welvorix.recharge.RechargeActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.CardView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class ScreensTest extends AppTest {

    /**
     * Each call launches a new main screen; the start comes after a server reply, so the method
     * waits until a start is queued rather than reading it straight away.
     */
    private static MainActivity tapTransfer() {
        MainActivity main = launch(MainActivity.class, null);
        main.findViewById(R.id.transferTextView).performClick();
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        return main;
    }

    @Test
    public void boundDeviceGoesToTransfer() {
        follow(tapTransfer(), TransferActivity.class);
    }

    @Test
    public void unboundDeviceGoesToBindWithTheServersTipsOrTheDefault() {
        // With this id the device is not bound, so tapping transfer leads to BindActivity.
        setDeviceId("0000000000000001");
        BindActivity bind = follow(tapTransfer(), BindActivity.class);
        assertEquals("请先关注公众号并绑定微信，再转让Q码。", text(bind, R.id.tipsTextView));

        // A tip of only whitespace counts as missing, and the screen falls back to its own
        // bind_tips string.
        server.data.addProperty("bind_tips", " ");
        bind = follow(tapTransfer(), BindActivity.class);
        assertEquals(bind.getString(R.string.bind_tips), text(bind, R.id.tipsTextView));
    }

    @Test
    public void bindOpensTheSubscribePageAndWeChat() {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName weChat = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        // A launcher activity is registered for the com.tencent.mm package so that the package
        // manager can resolve a launch intent for it in the bind step.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(weChat);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(weChat, launcher);

        BindActivity bind = launch(BindActivity.class, null);
        bind.findViewById(R.id.explainTextView).performClick();
        Intent page = shadowOf(bind).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(Uri.parse("http://cdn.app.example/qfc/h5/subscribe.html"), page.getData());
        bind.findViewById(R.id.bindTextView).performClick();
        assertEquals("com.tencent.mm", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void transferShowsTheCodesValueAndHandsItOver() {
        TransferActivity transfer = launch(TransferActivity.class, null);
        // The reply for a code that has since been edited is dropped.
        type(transfer, R.id.contentEditText, "QC10000000000100");
        // The lookup for the full 16-character code is sent here, and the text is shortened before
        // its reply reaches the main looper.
        awaitQueued();
        type(transfer, R.id.contentEditText, "QC1000000000010");
        shadowOf(Looper.getMainLooper()).idle();
        // The stale reply must leave the button disabled and the amount at zero.
        assertFalse(transfer.findViewById(R.id.transferTextView).isEnabled());
        assertEquals("0.00元", text(transfer, R.id.moneyTextView));
        type(transfer, R.id.contentEditText, "QC10000000000050");
        await(() -> transfer.findViewById(R.id.transferTextView).isEnabled());
        assertEquals("50.00元", text(transfer, R.id.moneyTextView));
        // 50.00 less the 5% fee of 2.50 gives 47.50.
        assertEquals("47.50元", text(transfer, R.id.actualMoneyTextView));
        assertEquals("转让所得金额（收取5%回收折价费）", text(transfer, R.id.rateTextView));

        transfer.findViewById(R.id.transferTextView).performClick();
        // The click opens a confirm dialog; the transfer is sent only from its positive button,
        // after which the screen finishes and shows the amount as a toast.
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定转让吗？", confirm.getContentView().getText().toString());
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        await(transfer::isFinishing);
        assertEquals("转让成功，47.50元将转入您的账户", latestToast());
    }

    @Test
    public void searchNeedsSixteenCharactersAndShowsBothStates() {
        MainActivity main = launch(MainActivity.class, null);
        main.findViewById(R.id.searchTextView).performClick();
        SearchActivity search = follow(main, SearchActivity.class);
        // The search button is enabled at exactly 16 characters: this code has 15, the next one
        // 17, and both leave it disabled.
        type(search, R.id.searchEditText, "QC1000000000005");
        assertFalse(search.findViewById(R.id.searchTextView).isEnabled());
        type(search, R.id.searchEditText, "QC100000000000500");
        assertFalse(search.findViewById(R.id.searchTextView).isEnabled());
        type(search, R.id.searchEditText, "QC10000000000050");
        assertTrue(search.findViewById(R.id.searchTextView).isEnabled());
        search.findViewById(R.id.searchTextView).performClick();
        await(() -> shadowOf(search).peekNextStartedActivity() != null);
        SearchResultActivity fresh = follow(search, SearchResultActivity.class);
        // An unused code shows its value and expiry date on this card colour; the used code
        // further down shows its channel and time of use on a different colour.
        assertEquals("来源：官方活动\n未使用\n面值\n50.00元\n有效期至\n2027-12-31", texts(fresh.findViewById(R.id.contentCardView)));
        assertEquals(Color.parseColor("#00B25E"), ((CardView) fresh.findViewById(R.id.contentCardView)).getCardBackgroundColor().getDefaultColor());

        // The same SearchActivity is used for a second search, so it stays open after the first
        // one.
        type(search, R.id.searchEditText, "QC90000000000030");
        search.findViewById(R.id.searchTextView).performClick();
        await(() -> shadowOf(search).peekNextStartedActivity() != null);
        SearchResultActivity used = follow(search, SearchResultActivity.class);
        assertEquals("来源：合作商户\n已使用\n使用渠道\n手机充值\n使用时间\n2026-05-01 10:20", texts(used.findViewById(R.id.contentCardView)));
        assertEquals(Color.parseColor("#999999"), ((CardView) used.findViewById(R.id.contentCardView)).getCardBackgroundColor().getDefaultColor());
    }

    @Test
    public void aboutShowsTheChannelsAndOpensThem() {
        MainActivity main = launch(MainActivity.class, null);
        main.findViewById(R.id.aboutImageView).performClick();
        AboutActivity about = follow(main, AboutActivity.class);
        assertEquals("Copyright © 2017-2018\n示例软件工作室", text(about, R.id.powerTextView));
        await(() -> text(about, R.id.phoneTextView).equals("400-800-1234"));
        assertEquals("在线反馈", text(about, R.id.feedbackGroupTextView));

        about.findViewById(R.id.phoneLayout).performClick();
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // ACTION_DIAL with a tel: URI only opens the dialer with the number filled in and places
        // no call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:400-800-1234"), dial.getData());
        about.findViewById(R.id.feedbackLayout).performClick();
        assertEquals(Uri.parse("http://q.rechargeapp.example/feedback.html"), shadowOf(about).getNextStartedActivity().getData());
    }

    @Test
    public void resultScreenShowsEachOutcome() {
        PayActivity pay = launch(PayActivity.class, null);
        // Launcher.start with false starts the result screen in its failure state; the text,
        // colour and image are then checked against the success case.
        PayResultActivity.Launcher.start(pay, false);
        PayResultActivity failed = follow(pay, PayResultActivity.class);
        assertEquals("充值失败", text(failed, R.id.statusTextView));
        assertEquals("返回", text(failed, R.id.okTextView));
        assertEquals(Color.parseColor("#EA4335"), ((android.widget.TextView) failed.findViewById(R.id.statusTextView)).getCurrentTextColor());
        // getCreatedFromResId shows which resource the status image was loaded from.
        assertEquals(R.mipmap.img_recharge_failure, shadowOf(((android.widget.ImageView) failed.findViewById(R.id.statusImageView)).getDrawable()).getCreatedFromResId());

        PayResultActivity.Launcher.start(pay, true);
        PayResultActivity paid = follow(pay, PayResultActivity.class);
        assertEquals("充值成功", text(paid, R.id.statusTextView));
        assertEquals("确定", text(paid, R.id.okTextView));
        assertEquals(Color.parseColor("#00B25E"), ((android.widget.TextView) paid.findViewById(R.id.statusTextView)).getCurrentTextColor());
        paid.findViewById(R.id.okTextView).performClick();
        assertTrue(paid.isFinishing());
    }
}
