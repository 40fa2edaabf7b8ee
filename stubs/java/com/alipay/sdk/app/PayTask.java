// Stand-in for the Alipay SDK's PayTask. There is no Alipay app or account here, so payV2 answers
// that the order was not paid (resultStatus "6001", with a memo). Only a test may make it answer
// paid, by calling setAnswerPaid(true) before the payment starts (and setAnswerPaid(false) after).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static volatile boolean answerPaid = false;

    public PayTask(Activity activity) {
    }

    /** For tests only: makes payV2 answer paid (resultStatus "9000") while set. */
    public static void setAnswerPaid(boolean paid) {
        answerPaid = paid;
    }

    /**
     * This returns at once; Alipay's payV2 blocks while the payment is shown.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        if (answerPaid) {
            result.put("resultStatus", "9000");
            result.put("memo", "");
        } else {
            result.put("resultStatus", "6001");
            result.put("memo", "支付未完成");
        }
        return result;
    }
}
