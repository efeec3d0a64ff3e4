/*
 * Loads the payment card types and their fee rates from the server, lists them, and on a tap
 * builds an order that includes the fee, posts it to the server and passes the server's reply to
 * the payment plugin. The order number, base amount and an extra id come from the launching intent
 * in init, and a user id comes from preferences; the click handler and the result reporting read
 * these fields later. The shared dialog field is created on each tap and dismissed by whichever
 * callback ends that step. When a result with request code 1356 arrives, the trade result is
 * reported to the server and the activity finishes, returning "ok" or "No" to its caller.
 */
package com.solderio.youeryuan.myactivity.jiaofei;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.allinpay.appayassistex.APPayAssistEx;
import com.solderio.youeryuan.R;
import com.solderio.youeryuan.activity.MainActivity;
import com.solderio.youeryuan.bean.Pay_TongLianData;
import com.solderio.youeryuan.bean.info.ReqOrderModel;
import com.solderio.youeryuan.utils.PrefUtils;
import com.solderio.youeryuan.utils.ToastUtil3;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class TongLian_Activity extends Activity {
    private TextView tv_content;
    private ImageButton ibtn;
    private ListView lv_pay;
    private ProgressBar pbBar;
    private AlertDialog dialog;
    /**
     * Stays null until the fee request parses; the adapter and the click handler index into it by
     * list position.
     */
    private ArrayList<Pay_TongLianData.banklist> list;
    private String danhao;
    /**
     * Base amount before fees; it is 0 when the intent lacks the "jin" extra.
     */
    private int jin;
    private TextView tv_home;
    /**
     * Read from the "buffer" extra and sent as the third part of the order's attach field.
     */
    private String dhid;
    /**
     * Stored user id read from preferences under "JZID", 0 if absent.
     */
    private int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_tonglian);

        // init must run first, because the fee callback writes into views that init looks up.
        init();

        getPayPoundage();
    }

    private void init() {
        pbBar = (ProgressBar) findViewById(R.id.pb);
        tv_content = (TextView) findViewById(R.id.tv_content);

        Intent intent = getIntent();
        danhao = intent.getStringExtra("danhao");
        jin = intent.getIntExtra("jin", 0);

        dhid = intent.getStringExtra("buffer");

        ibtn = (ImageButton) findViewById(R.id.ibtn_bbzp);
        id = PrefUtils.getInt(this, "JZID", 0);

        tv_home = (TextView) findViewById(R.id.tv_home);

        lv_pay = (ListView) findViewById(R.id.lv_pay);

        tv_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TongLian_Activity.this,
                        MainActivity.class);
                startActivity(intent);
            }
        });

        ibtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //listview的点击事件
        lv_pay.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Initialised once when the listener is built, so the school name is read at init
            // time, not on each tap.
            String school = PrefUtils.getString(TongLian_Activity.this,
                    "SCHOOL", "00000");

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position,
                                    long itemId) {
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        TongLian_Activity.this);
                View v = View.inflate(TongLian_Activity.this,
                        R.layout.dialog_setup_pwd, null);
                TextView tv_tv = (TextView) v.findViewById(R.id.tvtvtv);
                tv_tv.setText("正在启动支付插件...");
                builder.setView(v);
                dialog = builder.create();
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();

                Double tax = list.get(position).tax;

                // With no order number, no order is sent and the dialog just opened is closed
                // again.
                if (!TextUtils.isEmpty(danhao)) {
					/*开始发送订单的信息到服务器*/
                    ReqOrderModel mOrderInfo = new ReqOrderModel();

                    mOrderInfo.setTrade_type(list.get(position).card_type);
                    // 金额加上手续费后四舍五入
                    mOrderInfo.setAmount((int) ((jin * list.get(position).tax) + jin + 0.5) + "");
                    // Packs the user id, order number and buffer id into one comma-separated
                    // string, in that order.
                    mOrderInfo.setAttach(id + "," + danhao + "," + dhid);
                    mOrderInfo.setBody(school + "学费");
                    // The merchant trade number is the prefix plus the current time in
                    // milliseconds, so each tap gets a new number.
                    mOrderInfo.setOut_trade_no("SFD" + System.currentTimeMillis());
                    String parms = JSON.toJSONString(mOrderInfo);
                    getDataToLianSeven(parms);
                } else {
                    ToastUtil3.showToast(TongLian_Activity.this, "获取数据失败，未能发起支付，请稍后再试");
                    dialog.dismiss();
                }
            }
        });
    }

    private void getPayPoundage() {
        HttpUtils utils = new HttpUtils();
        String url = "http://app.parent-service.example:8080/ParentService/PFBankRelativeCtrl?Code=1001";

        utils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String json = responseInfo.result;
                System.out.println(json);
                Gson gson = new Gson();
                try {
                    Pay_TongLianData data = gson.fromJson(json,
                            Pay_TongLianData.class);
                    // The list is assigned before the adapter is set, so getCount sees the data.
                    // If parsing throws, the progress bar stays visible and no adapter is set, so
                    // nothing can be tapped.
                    tv_content.setText(data.tipdesc);

                    list = data.banktypeList;
                    pbBar.setVisibility(View.GONE);

                    lv_pay.setAdapter(new MyAdapter());
                } catch (Exception e) {
                    ToastUtil3.showToast(TongLian_Activity.this, "付款失败请稍后再试");
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtil3.showToast(TongLian_Activity.this, "付款失败请稍后再试");
            }
        });
    }

    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Returns 0 while the list is null, which keeps the adapter usable before data
            // arrives.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                // A recycled row is reused as is, because every call rewrites its text below.
                view = View.inflate(TongLian_Activity.this,
                        R.layout.list_item_paytonglin, null);
            }

            TextView tv_type = (TextView) view.findViewById(R.id.tv_pay_1);

            // The fee note appears only for a nonzero tax. Its percentage text comes from
            // description, while the amount sent with the order uses tax as the multiplier.
            if (list.get(position).tax != 0) {
                tv_type.setText(list.get(position).card_type_name + "\t(需要"
                        + list.get(position).description + "%的手续费)");
            } else {
                tv_type.setText(list.get(position).card_type_name);
            }
            return view;
        }
    }

    private void getDataToLianSeven(String data) {
        AsyncHttpClient http = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // The whole order is sent as one JSON string in a single form field.
        params.put("reqOrderModelStr", data);

        String url = "http://app.parent-service.example:8080/ParentService/SendDataToPFBankCtrl?";
        http.post(url, params, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {
                dialog.dismiss();
                ToastUtil3.showToast(TongLian_Activity.this, "加载数据失败，请稍后再试！");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  String responseString) {
                // A fixed sentinel reply and an empty reply are both treated as a merchant error
                // and end the attempt.
                if ("fuck".equals(responseString)) {
                    ToastUtil3.showToast(TongLian_Activity.this, "商户信息错误，请联系幼儿园！");
                    dialog.dismiss();
                    return;
                }
                if (TextUtils.isEmpty(responseString)) {
                    ToastUtil3.showToast(TongLian_Activity.this, "商户信息错误，请联系幼儿园！");
                    dialog.dismiss();
                    return;
                }
                // The reply is parsed only on status 200. It must contain a non-empty merchantId,
                // and then the whole reply string is what goes to the plugin.
                if (statusCode == 200) {
                    try {
                        JSONObject json = new JSONObject(responseString);
                        String merchantId = json.getString("merchantId");
                        if (!TextUtils.isEmpty(merchantId)) {
                            APPayAssistEx.startPay(TongLian_Activity.this,
                                    responseString, "00");
                            dialog.dismiss();
                        } else {
                            ToastUtil3.showToast(TongLian_Activity.this, "商户信息错误，请联系幼儿园！");
                            dialog.dismiss();
                        }
                    } catch (JSONException e) {
                        // A missing merchantId key or a reply that is not JSON lands here.
                        ToastUtil3.showToast(TongLian_Activity.this, "商户信息错误，请联系幼儿园！");
                        dialog.dismiss();
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println(" 00000000011----" + requestCode);
        // A result can arrive without a tap ever building the dialog, so it is null-checked before
        // dismissing.
        if (dialog != null) {
            dialog.dismiss();
        }
        // Only request code 1356 with non-null data leads to reporting the trade result.
        if (1356 == requestCode) {
            if (data != null) {
                String result = null;
                String jsonData = data.getExtras().getString("result");
                try {
                    JSONObject JO = new JSONObject(jsonData);
                    result = JO.toString();
                    System.out.println(" 000000000----" + result);
                    // These reads only check that the fields exist. A missing field throws, but
                    // the exception is just logged, so sendOrderResults runs in both cases.
                    JO.getString("allinpay_pay_res");
                    JO.getString("payAmount");
                    JO.getString("payTime");
                    JO.getString("payOrderId");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                sendOrderResults();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows msg in a dialog with one confirm button that has no handler.
     */
    public void showAppayRes(String msg) {
        new AlertDialog.Builder(this).setMessage(msg).setPositiveButton("确定",
                null).show();
    }

    private void sendOrderResults() {
        HttpUtils utils = new HttpUtils();
        // Uses the stored token, "00000" if none, and the order number from the intent to ask for
        // the trade result.
        String url = "http://app.parent-service.example:8080/ParentService/ParentController?Token=" + PrefUtils.getString(this,
                "TOKEN", "00000") + "&neededdata=tradeResult&orderNum=" + danhao;
        utils.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                System.out.println("发送成功");
                System.out.println(responseInfo.result);
                String json = responseInfo.result;
                try {
                    JSONObject jsonObj = new JSONObject(json);
                    JSONObject obj = jsonObj.getJSONObject("tradeReturn");
                    String returnCode = obj.getString("return_code");
                    // Only return_code "0000" counts as success. Every path sets result code 1, so
                    // the caller must read the "result" extra to tell "ok" from "No".
                    if (returnCode.equals("0000")) {
                        Intent intent = new Intent();
                        intent.putExtra("result", "ok");
                        // This request is asynchronous, and finish below does not wait for it.
                        sendOrderStatus();
                        setResult(1, intent);
                        finish();
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("result", "No");
                        setResult(1, intent);
                        finish();
                    }
                } catch (JSONException e) {
                    // A reply without tradeReturn or return_code, or one that is not JSON, is
                    // reported as "No".
                    Intent intent = new Intent();
                    intent.putExtra("result", "No");
                    setResult(1, intent);
                    finish();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                System.out.println("发送失败");
                Intent intent = new Intent();
                intent.putExtra("result", "No");
                setResult(1, intent);
                finish();
            }
        });
    }

    private void sendOrderStatus() {
        HttpUtils utils = new HttpUtils();
        // Same endpoint as the trade-result request, but neededdata is "paying". It is sent only
        // after a successful trade result.
        String url = "http://app.parent-service.example:8080/ParentService/ParentController?Token=" + PrefUtils.getString(this,
                "TOKEN", "00000") + "&neededdata=paying&orderNum=" + danhao;
        utils.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                System.out.println("发送成功");
            }

            @Override
            public void onFailure(HttpException e, String s) {
                System.out.println("发送失败");
                ToastUtil3.showToast(TongLian_Activity.this, "发送失败");
            }
        });
    }
}
