/*
 * Stand-in for the Bestpay (翼支付) payment bridge's PaymentTask (com.bestpay.app, not served by
 * Maven Central). pay() opens the bridge's page (BestpayActivity) for a result, as the real bridge
 * does; the payment never completes: the page answers cancelled to the calling activity's
 * onActivityResult. No setting lets a payment pass.
 */
package com.bestpay.app;

import android.app.Activity;
import android.content.Intent;

public class PaymentTask {

    /** the request code of the bridge's page */
    static final int REQUEST_CODE = 1000;

    private final Activity activity;

    public PaymentTask(Activity activity) {
        this.activity = activity;
    }

    /** orderInfo: "FIELD=value&..." of the order the merchant's server signed */
    public void pay(String orderInfo) {
        Intent intent = new Intent(activity, BestpayActivity.class);
        intent.putExtra("order", orderInfo);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
