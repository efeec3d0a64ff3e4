/*
 * Stand-in for the Allinpay (通联) payment bridge's APPayAssistEx (com.allinpay.appayassistex, not
 * served by Maven Central). startPay opens the bridge's page (APPayActivity) for a result with the
 * request code 1356, as the real bridge does; the payment never completes: the page answers
 * cancelled. No setting lets a payment pass.
 */
package com.allinpay.appayassistex;

import android.app.Activity;
import android.content.Intent;

public class APPayAssistEx {

    public static final int REQUESTCODE = 1356;

    /** payData: the order JSON from the merchant's server; mode "00": production, "01": test */
    public static void startPay(Activity activity, String payData, String mode) {
        Intent intent = new Intent(activity, APPayActivity.class);
        intent.putExtra("payData", payData);
        intent.putExtra("mode", mode);
        activity.startActivityForResult(intent, REQUESTCODE);
    }
}
