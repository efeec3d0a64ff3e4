/*
 * Stand-in for the Allinpay (通联) payment bridge's page (com.allinpay.appayassistex, not served
 * by Maven Central): nothing can be paid here, so it answers at once RESULT_CANCELED with the
 * bridge's "result" JSON: allinpay_pay_res "APP_PAY_CANCEL", payAmount/payOrderId from the order,
 * no payTime.
 */
package com.allinpay.appayassistex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class APPayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JSONObject order;
        try {
            order = new JSONObject(String.valueOf(getIntent().getStringExtra("payData")));
        } catch (JSONException e) {
            order = new JSONObject();
        }
        JSONObject result = new JSONObject();
        try {
            result.put("allinpay_pay_res", "APP_PAY_CANCEL");
            result.put("payAmount", order.optString("orderAmount"));
            result.put("payTime", "");
            result.put("payOrderId", order.optString("orderNo"));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        setResult(RESULT_CANCELED, new Intent().putExtra("result", result.toString()));
        finish();
    }
}
