/*
 * Checks the headers that HeaderInterceptor adds, reading them off a server of the test's own that
 * records each request's headers. One test looks at a call the main screen makes on launch. The
 * other sends a form through a bare OkHttp client that has only the interceptor.
 */
package com.welvorix.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.Headers;
import com.welvorix.recharge.retrofit.client.HeaderInterceptor;
import com.welvorix.recharge.utils.SignGenerator;

import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;

public class HeaderInterceptorTest extends AppTest {
    private Headers seen;

    private void captureHeaders() throws Exception {
        ownServer(exchange -> {
            // Each request overwrites seen, so the tests read the headers of the most recent
            // request.
            seen = exchange.getRequestHeaders();
            reply(exchange, 200, "{\"success\":true,\"data\":{}}");
        });
    }

    @Test
    public void everyApiCallNamesTheAppAndAsksForJson() throws Exception {
        captureHeaders();
        launch(MainActivity.class, null);
        await(() -> seen != null);
        assertTrue(seen.getFirst("User-Agent").startsWith("WELVORIX_RECHARGE/1.0.0"));
        assertEquals("application/json", seen.getFirst("Accept"));
        // A call without the user-check marker carries no sign.
        assertNull(seen.getFirst("cas-client-sign"));
    }

    @Test
    public void markedRequestIsSignedAndLosesTheMarker() throws Exception {
        captureHeaders();
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new HeaderInterceptor()).build();
        String url = "http://q.rechargeapp.example/api/v1/qcode/transfer";
        // The user-check header marks the request for signing, and the interceptor strips it
        // before sending.
        Request request = new Request.Builder().url(url).header("user-check", "true")
                .post(new FormBody.Builder().add("code", "QC10000000000050").add("phone_id", "p1").build()).build();
        client.newCall(request).execute().close();

        assertNull(seen.getFirst("user-check"));
        long time = Long.parseLong(seen.getFirst("cas-client-time"));
        Map<String, String> params = new HashMap<>();
        params.put("code", "QC10000000000050");
        params.put("phone_id", "p1");
        // The expected sign is rebuilt from the sent time and the two form fields, the same inputs
        // SignGenerator takes, so both sides must agree on them.
        assertEquals(SignGenerator.generateSign(time, params), seen.getFirst("cas-client-sign"));
        assertEquals(url, seen.getFirst("cas-client-service"));
        assertEquals(HeaderInterceptor.Companion.getSt(), seen.getFirst("cas-client-st"));
    }
}
