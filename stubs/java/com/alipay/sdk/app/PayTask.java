// Stand-in for the Alipay SDK class com.alipay.sdk.app.PayTask (the served SDK has no pay(String)).
// There is no payment service here: every payment answers "cancelled" (6001), so nothing is paid.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    public String pay(String payInfo) {
        return "resultStatus={6001};memo={支付已取消：此版本不提供支付 (payment is not available here)};result={}";
    }
}
