package com.welvorix.recharge;

import static org.junit.Assert.assertEquals;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import org.junit.Test;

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
}
