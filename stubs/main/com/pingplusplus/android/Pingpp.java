/*
 * Stand-in for the Ping++ payment SDK (a billing service, not rebuilt here). It takes no payment:
 * the calling activity gets onActivityResult(REQUEST_CODE_PAYMENT, RESULT_OK, data) whose
 * pay_result is "fail" with an error_msg. Only a test's own call to answerForTest changes that.
 */
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

public final class Pingpp {
    public static final int REQUEST_CODE_PAYMENT = 1001;

    private static String payResult = "fail";
    private static String errorMsg = "支付服务不可用";

    private Pingpp() {
    }

    /** For tests only: the outcome that the next payments answer with. */
    public static void answerForTest(String result, String error) {
        payResult = result;
        errorMsg = error;
    }

    public static void createPayment(final Activity activity, String charge) {
        final Intent data = new Intent();
        data.putExtra("pay_result", payResult);
        data.putExtra("error_msg", errorMsg);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                    onActivityResult.setAccessible(true);
                    onActivityResult.invoke(activity, REQUEST_CODE_PAYMENT, Activity.RESULT_OK, data);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }
}
