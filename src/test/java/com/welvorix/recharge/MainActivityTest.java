/*
 * Robolectric tests for the main screen: the device id label and copy button, the upgrade dialog
 * shown when the server's version check reports another version, and the double back press that
 * exits. The upgrade tests edit server.data before launch to change what the version check
 * returns, and they drive the storage permission prompt by hand.
 */
package com.welvorix.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.io.File;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public class MainActivityTest extends AppTest {

    @Test
    public void deviceIdIsShownAndCopied() {
        MainActivity main = launch(MainActivity.class, null);
        assertEquals("唯一识别码：" + BOUND_DEVICE, ((TextView) main.findViewById(R.id.deviceIdTextView)).getText().toString());
        main.findViewById(R.id.copyTextView).performClick();
        assertEquals("已复制！", latestToast());
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(BOUND_DEVICE, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void noDeviceIdHasNothingToCopy() {
        // With no id set, the copy button only toasts that there is nothing to copy.
        setDeviceId(null);
        MainActivity main = launch(MainActivity.class, null);
        main.findViewById(R.id.copyTextView).performClick();
        assertEquals("未获取到需要的复制内容！", latestToast());
    }

    @Test
    public void upgradeDownloadsTheFileAndHandsItToTheInstaller() {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = launch(MainActivity.class, null);
        await(() -> ShadowDialog.getLatestDialog() != null);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getView()).contains("修复已知问题"));
        // The cancel button shows because this version is not forced.
        assertEquals(View.VISIBLE, dialog.getActionButton(DialogAction.NEGATIVE).getVisibility());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();

        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Robolectric does not answer the prompt. So the permission is granted on the shadow, and
        // the result callback is called with the same request code.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});

        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is saved as download/upgrade.apk on external storage, and its length shows the
        // whole download was written.
        assertEquals(20480, new File(Environment.getExternalStorageDirectory(), "download/upgrade.apk").length());
    }

    @Test
    public void forcedUpgradeHasNoCancelAndAFailedDownloadSaysSo() {
        // Changes to server.data take effect on the next version check, so they are made before
        // the screen launches.
        server.data.getAsJsonObject("version").addProperty("force", true);
        server.data.getAsJsonObject("version").addProperty("url", "http://q.rechargeapp.example/download/missing.apk");
        // Granting the permission up front lets the positive button go straight to the download
        // without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MaterialDialog dialog = upgradeDialog();
        assertEquals(View.GONE, dialog.getActionButton(DialogAction.NEGATIVE).getVisibility());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        await(() -> "更新文件下载失败，请稍候再试...".equals(latestToast()));
    }

    @Test
    public void currentVersionShowsNoDialog() throws Exception {
        // 1.0.0 matches the version the app sends in its User-Agent, so the check finds nothing to
        // offer.
        server.data.getAsJsonObject("version").addProperty("version", "1.0.0");
        launch(MainActivity.class, null);
        // The sleep lets the reply arrive off the main thread. await, with a condition that always
        // holds, then runs the main looper once to deliver the reply before the test checks that
        // no dialog appeared.
        Thread.sleep(1000);
        await(() -> true);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void backTwiceClosesEveryScreen() {
        MainActivity main = launch(MainActivity.class, null);
        main.findViewById(R.id.rechargeImageView).performClick();
        RechargeActivity recharge = follow(main, RechargeActivity.class);

        // The first back press only toasts. A second one finishes the main screen and also the
        // recharge screen opened from it.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", latestToast());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
        assertTrue(recharge.isFinishing());
    }

    private MaterialDialog upgradeDialog() {
        launch(MainActivity.class, null);
        await(() -> ShadowDialog.getLatestDialog() != null);
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }
}
