package com.welvorix.recharge;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.welvorix.recharge.server.RechargeServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextWrapper;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/** Runs the app against a fresh server stand-in, on a device whose id the data file binds. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final String BOUND_DEVICE = "5c3f1e2d9a8b7c60";
    protected RechargeServer server;

    @Before
    public void startServer() throws Exception {
        server = RechargeServer.startForApp();
        setDeviceId(BOUND_DEVICE);
    }

    private final List<HttpServer> ownServers = new ArrayList<>();

    @After
    public void stopServer() {
        server.stop();
        for (HttpServer own : ownServers) {
            own.stop(0);
        }
    }

    /** Points the app at a server of the test's own, whose handler may hand requests on to the stand-in. */
    protected void ownServer(HttpHandler handler) throws IOException {
        HttpServer own = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        own.createContext("/", handler);
        own.start();
        ownServers.add(own);
        System.setProperty("http.proxyPort", String.valueOf(own.getAddress().getPort()));
    }

    protected static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Posts a form to the stand-in directly, as another device or the back office would. */
    protected String post(String path, String form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + path).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Like await, for screens whose pull-to-refresh animation re-posts itself with no delay: the
     * clock moves on one frame at a time and only the tasks due by then run.
     */
    protected static void awaitFrames(BooleanSupplier condition) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        poll(500, 5, condition, () -> {
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            for (int task = 0; task < 100 && !looper.isIdle(); task++) {
                looper.runOneTask();
            }
        });
    }

    /** Takes a step and checks the condition, pausing between tries, until it holds or the tries run out. */
    private static void poll(int tries, long pauseMillis, BooleanSupplier condition, Runnable step) {
        for (int i = 0; i < tries; i++) {
            step.run();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(pauseMillis);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    protected static void setDeviceId(String id) {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, id);
    }

    /** Replies come on Rx io threads and are handed to the main looper: runs it until the condition holds. */
    protected static void await(BooleanSupplier condition) {
        poll(200, 25, condition, () -> shadowOf(Looper.getMainLooper()).idle());
    }

    /** Waits until a reply is waiting on the main looper, and leaves it there. */
    protected static void awaitQueued() {
        poll(200, 25, () -> !shadowOf(Looper.getMainLooper()).isIdle(), () -> { });
    }

    /** The text of the last toast; utilcode's ToastUtils shows it in a view of its own. */
    protected static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : texts(toast.getView());
    }

    /** The texts of the TextViews in a view tree, joined by new lines. */
    protected static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String child = texts(((ViewGroup) view).getChildAt(i));
                out.append(out.length() > 0 && !child.isEmpty() ? "\n" : "").append(child);
            }
        }
        return out.toString();
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Launches the activity that the given one started last, checking its class. */
    protected static <T extends Activity> T follow(ContextWrapper from, Class<T> type) {
        Intent intent = ((ShadowContextWrapper) Shadow.extract(from)).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + type.getSimpleName() + " to be started, was " + intent);
        }
        return launch(type, intent);
    }
}
