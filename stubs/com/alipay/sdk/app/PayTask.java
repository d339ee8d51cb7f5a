// Stand-in for Alipay's PayTask: Alipay is not reachable from here, so billing answers unpaid:
// payV2 returns resultStatus "6001" (user cancelled). Only a test's own call of
// answerPaidForTest(true) makes it answer "9000" (paid).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile boolean paidForTest;

    public PayTask(Activity activity) {
    }

    /** For tests only: makes the following payV2 calls answer paid (true) or cancelled (false). */
    public static void answerPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    /**
     * Returns at once without showing or contacting anything, and ignores orderInfo and
     * showLoading, unlike Alipay's payV2, which runs the payment and blocks until it ends.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        boolean paid = paidForTest;
        result.put("resultStatus", paid ? "9000" : "6001");
        result.put("result", "");
        result.put("memo", paid ? "" : "用户中途取消");
        return result;
    }
}
