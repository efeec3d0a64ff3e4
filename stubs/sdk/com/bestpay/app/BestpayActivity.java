/*
 * Stand-in for the Bestpay (翼支付) payment bridge's page (com.bestpay.app, not served by Maven
 * Central): the Bestpay app is not installed and nothing can be paid here, so it answers at once
 * RESULT_CANCELED with a "result" JSON naming the order and "用户取消" (user cancelled).
 */
package com.bestpay.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class BestpayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String order = getIntent().getStringExtra("order");
        String orderSeq = "";
        if (order != null) {
            for (String kv : order.split("&")) {
                if (kv.startsWith("ORDERSEQ=")) {
                    orderSeq = kv.substring("ORDERSEQ=".length());
                }
            }
        }
        JSONObject result = new JSONObject();
        try {
            result.put("resultCode", "-1");
            result.put("resultMsg", "用户取消");
            result.put("orderSeq", orderSeq);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        setResult(RESULT_CANCELED, new Intent().putExtra("result", result.toString()));
        finish();
    }
}
