// Stand-in for the Alipay SDK (needs the Alipay app / its cashier): every payment comes back cancelled (6001) unless a test set the next answer.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static String nextStatus;

    public PayTask(Activity activity) {}

    /** Test hook: the next payV2 answers with this resultStatus (e.g. "9000" paid) instead of "6001". */
    public static synchronized void answerNext(String resultStatus) { nextStatus = resultStatus; }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        String status;
        synchronized (PayTask.class) { status = nextStatus == null ? "6001" : nextStatus; nextStatus = null; }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", "");
        result.put("memo", "6001".equals(status) ? "cancelled" : "");
        return result;
    }
}
