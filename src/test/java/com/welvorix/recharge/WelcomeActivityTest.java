/*
 * Starts the welcome screen directly and checks its status bar colour, that it opens the main
 * screen only after three seconds and then finishes, and that the main screen shows the device-id
 * label.
 */
package com.welvorix.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Test
    public void welcomeOpensTheMainScreenAfterThreeSeconds() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof BaseApplication);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(Color.parseColor("#00B25E"), welcome.getWindow().getStatusBarColor());

        // At 2900 ms nothing has started yet; the next 100 ms reach the three-second mark, and the
        // start follows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(welcome).peekNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        // The main screen is built from the captured intent, as Android would start it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TextView deviceId = main.findViewById(R.id.deviceIdTextView);
        assertTrue(deviceId.getText().toString().startsWith("唯一识别码："));
    }
}
