/*
 * Stand-in for the Alipay SDK (billing): every payment answers unpaid. Only a test's own call to
 * answerPaidForTest may make it answer paid; the app never calls it.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static volatile boolean answerPaid;

    public PayTask(Activity activity) {
    }

    /** for tests only */
    public static void answerPaidForTest(boolean paid) {
        answerPaid = paid;
    }

    /**
     * This returns at once, unlike Alipay's pay, which waits for the user to finish paying.
     */
    public String pay(String orderInfo) {
        if (answerPaid) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
        }
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
