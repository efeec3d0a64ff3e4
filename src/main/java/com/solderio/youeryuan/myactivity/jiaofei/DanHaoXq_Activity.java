/*
 * Shows one fee order's line items and amount, and starts its payment. onCreate sets the header
 * from intent extras, parses any cached JSON for the detail URL, then POSTs for fresh data; each
 * successful parse installs a new list adapter and the pay button's listener. A click shows a wait
 * dialog and builds an order model with the amount in hundredths. That model goes to the payment
 * endpoint, whose JSON reply is copied into a Model and flattened by buildPayParams into the
 * string passed to PaymentTask.pay. onActivityResult reports success to the server and returns
 * result code 2 with a "to_ok" or "to_NO" extra.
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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solderio.youeryuan.R;
import com.solderio.youeryuan.activity.LogInActivity;
import com.solderio.youeryuan.activity.MainActivity;
import com.solderio.youeryuan.bean.DingdanData;
import com.solderio.youeryuan.bean.ReqOrderDXModel;
import com.solderio.youeryuan.myactivity.my.ChuQin_Activity;
import com.solderio.youeryuan.utils.CacheUtils;
import com.solderio.youeryuan.utils.PrefUtils;
import com.solderio.youeryuan.utils.ToastUtil3;
import com.bestpay.app.PaymentTask;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 显示订单详情的
 **/
public class DanHaoXq_Activity extends Activity {
    private ListView lv;
    private TextView tv;
    private String danhao;
    private HttpUtils utils;
    /**
     * Line items from the most recent successful parse; MyAdapter reads this field directly.
     */
    private ArrayList<DingdanData.dingDan> data;
    private String URL;
    private TextView tvjiner;                                        //显示金额
    private String jiner;
    private String zhuangtai;                                        //订单状态
    private String Token;
    private Button btn;                                                //支付按钮
    private LinearLayout ll_loadeing;
    private AlertDialog dialog;
    /**
     * Amount in hundredths of the displayed amount, e.g. jiner "99.99" gives 9999.
     */
    private int jin;                                                //传入里面的钱
    private PaymentTask mPaymentTask;
    private TextView tv_jiaofei;
    private TextView tv_shi_jiaofei;                                //实际缴费
    private TextView tv_shi_jiner;
    /**
     * Display mode from the "flag" extra, 0 when absent; 2 switches to the due/actual amount
     * layout without a pay button.
     */
    private int flag;
    private ImageButton ibut;
    private TextView tv_home;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before setContentView, or the window feature request fails.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dingdanxq);
        // One PaymentTask per screen, reused by every pay attempt.
        mPaymentTask = new PaymentTask(this);
        utils = new HttpUtils();
        ibut = (ImageButton) findViewById(R.id.ibtn_dingdan);
        lv = (ListView) findViewById(R.id.lv_danhao);
        tv = (TextView) findViewById(R.id.tv_dingdan);
        tvjiner = (TextView) findViewById(R.id.tv_jiner);
        btn = (Button) findViewById(R.id.btn_sp_xf);
        ll_loadeing = (LinearLayout) findViewById(R.id.ll_loadeing);
        tv_jiaofei = (TextView) findViewById(R.id.tv_jiaofei);                //显示收费标准
        tv_home = (TextView) findViewById(R.id.tv_home);
        tv_shi_jiaofei = (TextView) findViewById(R.id.tv_shi_jiaofei);        //显示实际缴费
        tv_shi_jiner = (TextView) findViewById(R.id.tv_shi_jiner);            //显示实际金额
        ibut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DanHaoXq_Activity.this, MainActivity.class);
                startActivity(intent);
            }
        });
        danhao = getIntent().getStringExtra("danhao");
        jiner = getIntent().getStringExtra("jiner");
        String shi = getIntent().getStringExtra("yuer");
        // The status is read under the key "zhuantai", so callers must use that exact spelling.
        zhuangtai = getIntent().getStringExtra("zhuantai");
        flag = getIntent().getIntExtra("flag", 0);
        // With flag 2 the extra "yuer" is shown as the actual amount, e.g. "120" shows "120元", and
        // the pay button is removed.
        if (flag == 2) {
            tv_shi_jiaofei.setVisibility(View.VISIBLE);
            tv_shi_jiner.setVisibility(View.VISIBLE);
            tv_shi_jiner.setText(shi + "元");
            btn.setVisibility(View.GONE);
            tv_jiaofei.setText("应缴费");
        }
        if (danhao != null) {
            tv.setText(danhao);
        }
        if (jiner != null) {
            tvjiner.setText(jiner + "元");
        }
        // An order the bank is still processing keeps the button visible but disabled, so no
        // second payment can be started from here.
        if (zhuangtai.equals("银行处理中")) {
            btn.setVisibility(View.VISIBLE);
            btn.setText("处理中……");
            btn.setClickable(false);
            btn.setEnabled(false);
        }
        // A missing token falls back to "00000"; the token is part of the URL, which is also the
        // cache key.
        Token = PrefUtils.getString(DanHaoXq_Activity.this, "TOKEN", "00000");
        URL = "http://app.school.example:8080/ParentService/ParentController?Token=" + Token + "&neededdata=newPayDetail";
        //去缓存中取数据
        String json = CacheUtils.getCache(URL, this);
        // Cached data fills the list at once; the server response parsed later replaces the
        // adapter and the button listener.
        if (!TextUtils.isEmpty(json)) {
            parseData(json);
        }
        //请求服务网络数据
        getDataFromServer();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }


    @Override
    protected void onDestroy() {
        danhao = null;
        super.onDestroy();
    }

    /**
     * POSTs the order number as form field "dh". The loading view is hidden on HTTP 200 or on
     * failure; a success callback with another status leaves it showing and parses nothing.
     */
    private void getDataFromServer() {
        RequestParams params = new RequestParams("UTF-8");
        params.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
        params.addBodyParameter("dh", danhao);
        utils.send(HttpRequest.HttpMethod.POST, URL, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String json = responseInfo.result;
                if (responseInfo.statusCode == 200) {
                    parseData(json);
                    ll_loadeing.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                ll_loadeing.setVisibility(View.GONE);
                ToastUtil3.showToast(DanHaoXq_Activity.this, "加载数据失败，请稍后再试");
            }
        });
    }

    /**
     * Any response flag other than 1 sends the user to LogInActivity and closes this screen. The
     * pay button gets its listener only here, so tapping it before data arrives does nothing.
     */
    private void parseData(String json) {
        DingdanData bean = new Gson().fromJson(json, DingdanData.class);
        if (bean.flag != 1) {
            startActivity(new Intent(DanHaoXq_Activity.this, LogInActivity.class));
            finish();
        } else {
            data = bean.PaymentDetail;
            lv.setAdapter(new MyAdapter());
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(DanHaoXq_Activity.this);
                    View view = View.inflate(DanHaoXq_Activity.this, R.layout.dialog_setup_pwd, null);
                    //显示的中间的文字
                    TextView tvtv = (TextView) view.findViewById(R.id.tvtvtv);
                    tvtv.setText("正在唤起支付插件请稍候......");
                    builder.setView(view);
                    // Kept in a field so the network callbacks in getDataToLianSeven can dismiss
                    // it.
                    dialog = builder.create();
                    // Outside taps cannot close it; only the payment request's callbacks do.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                    //调取连接的服务
                    delProject();
                }
            });
        }
    }

    private void delProject() {
        Intent intent = new Intent(DanHaoXq_Activity.this, TongLian_Activity.class);
        // Multiplying then rounding avoids truncation: 99.99 * 100 is 9998.999…, which rounds to
        // 9999. Throws if jiner is null or not a number.
        double f = Double.valueOf(jiner) * 100;
        jin = (int) Math.round(f);
        String school = PrefUtils.getString(DanHaoXq_Activity.this, "SCHOOL", "00000");
        int jzid = PrefUtils.getInt(DanHaoXq_Activity.this, "JZID", 0);
        ReqOrderDXModel model = new ReqOrderDXModel();
        model.setBody(school + "学费");
        // Attach is "jzid,danhao", e.g. "15,D001"; JZID is 0 when not stored.
        model.setAttach(jzid + "," + danhao);
        // The trade number is built from the current time in milliseconds, so each click gets a
        // new one.
        model.setOut_trade_no("SFD" + System.currentTimeMillis());
        model.setAmount("" + jin);
        // The model goes to the server as one fastjson-serialized form field.
        getDataToLianSeven(JSON.toJSONString(model));
    }

    /**
     * POSTs the serialized order and turns the reply into payment parameters. getString throws
     * JSONException when any key is absent, which aborts the payment with a toast. Keys are read
     * exactly as the server names them, e.g. "custommerid" and "orderreqtransseq".
     */
    private void getDataToLianSeven(String model) {
        String Url = "http://app.school.example:8080/ParentService/dxpay";
        RequestParams params = new RequestParams();
        params.addBodyParameter("reqOrderDXModel", model);
        utils.send(HttpRequest.HttpMethod.POST, Url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> stringResponseInfo) {
                System.out.println("成功:" + stringResponseInfo.result);
                Model payModel = new Model();
                try {
                    JSONObject object = new JSONObject(stringResponseInfo.result);
                    payModel.setATTACH(object.getString("attach"));
                    payModel.setACCOUNTID(object.getString("accountid"));
                    payModel.setATTACHAMOUNT(object.getString("attachamount"));
                    payModel.setBUSITYPE(object.getString("busitype"));
                    payModel.setBACKMERCHANTURL(object.getString("backmerchanturl"));
                    payModel.setCURTYPE(object.getString("curtype"));
                    payModel.setCUSTOMERID(object.getString("custommerid"));
                    payModel.setDIVDETAILS(object.getString("divdetails"));
                    payModel.setMERCHANTID(object.getString("merchantid"));
                    payModel.setMERCHANTPWD(object.getString("merchantpwd"));
                    // OTHERFLOW is always sent empty; it is not taken from the reply.
                    payModel.setOTHERFLOW("");
                    payModel.setORDERSEQ(object.getString("orderseq"));
                    payModel.setORDERTIME(object.getString("ordertime"));
                    payModel.setORDERAMOUNT(object.getString("orderamount"));
                    payModel.setORDERREQTRANSEQ(object.getString("orderreqtransseq"));
                    payModel.setORDERVALIDITYTIME(object.getString("ordervaliditytime"));
                    payModel.setPRODUCTID(object.getString("productid"));
                    payModel.setPRODUCTDESC(object.getString("productdesc"));
                    payModel.setPRODUCTAMOUNT(object.getString("productamount"));
                    payModel.setSERVICE(object.getString("service"));
                    payModel.setSIGNTYPE(object.getString("signtype"));
                    payModel.setSIGN(object.getString("sign"));
                    payModel.setSUBJECT(object.getString("subject"));
                    payModel.setUSERIP(object.getString("userip"));
                    payModel.setSUBMERCHANTID(object.getString("submerchantid"));
                    payModel.setSWTICHACC(object.getString("swtichacc"));
                    // The wait dialog is closed on every path: before handing off to the plugin,
                    // on a parse error, and on HTTP failure.
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    mPaymentTask.pay(buildPayParams(payModel));
                } catch (JSONException e) {
                    ToastUtil3.showToast(DanHaoXq_Activity.this, "数据异常");
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtil3.showToast(DanHaoXq_Activity.this, "请求服务器失败，请稍后再试");
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * For each declared field of Model, calls the getter named "get" plus the field name with its
     * first letter upper-cased (field ATTACH uses getATTACH) and appends name=value&. The trailing
     * & is cut off, e.g. "A=1&B=2". A missing getter or a non-String value is caught and leaves
     * that value empty. Values are appended as-is, and pair order is whatever getDeclaredFields
     * returns.
     */
    public static String buildPayParams(Model model) {
        StringBuilder sb = new StringBuilder();
        Field[] fields = model.getClass().getDeclaredFields();
        for (Field field : fields) {
            field.setAccessible(true);
            String name = field.getName();
            String methodName = name.substring(0, 1).toUpperCase() + name.substring(1);
            String str = "";
            try {
                Method method = model.getClass().getMethod("get" + methodName);
                str = (String) method.invoke(model);
            } catch (Exception e) {
                e.printStackTrace();
            }
            sb.append(name);
            sb.append("=");
            sb.append(str);
            sb.append("&");
        }
        System.out.println(sb.toString().substring(0, sb.length() - 1));
        return sb.toString().substring(0, sb.length() - 1);
    }


    /**
     * A null data intent returns with no result set. Both outcomes use result code 2, so the
     * caller tells them apart only by the "result" extra.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        if (resultCode == RESULT_OK) {
            // Runs before finish; the request is asynchronous and is not awaited.
            sendOrderStatus();
            Intent intent1 = new Intent();
            intent1.putExtra("result", "to_ok");
            setResult(2, intent1);
            btn.setVisibility(View.VISIBLE);
            btn.setText("处理中……");
            btn.setClickable(false);
            finish();
        } else {
            Intent intent1 = new Intent();
            intent1.putExtra("result", "to_NO");
            setResult(2, intent1);
            finish();
        }
    }

    //发送,支付完成通知订单状态
    private void sendOrderStatus() {
        HttpUtils httpUtils = new HttpUtils();
        String token = PrefUtils.getString(this, "TOKEN", "00000");
        String url = "http://app.school.example:8080/ParentService/ParentController?Token=" + token + "&neededdata=paying&orderNum=" + danhao;
        httpUtils.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> stringResponseInfo) {
                System.out.println("发送成功");
            }

            @Override
            public void onFailure(HttpException e, String s) {
                System.out.println("发送失败");
            }
        });
    }

    /**
     * One row per entry in data. Each call inflates a new view and ignores convertView.
     */
    class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public DingdanData.dingDan getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = View.inflate(DanHaoXq_Activity.this, R.layout.list_item_ddxq, null);
            TextView mc = (TextView) view.findViewById(R.id.tv_mc);
            TextView dj = (TextView) view.findViewById(R.id.tv_dj);
            TextView sl = (TextView) view.findViewById(R.id.tv_sl);
            TextView yh = (TextView) view.findViewById(R.id.tv_yh);
            TextView qs = (TextView) view.findViewById(R.id.tv_qs);
            TextView js = (TextView) view.findViewById(R.id.tv_js);
            TextView bz = (TextView) view.findViewById(R.id.tv_bz);
            TextView qqq = (TextView) view.findViewById(R.id.tv_qqq);                            //退款
            TextView yj = (TextView) view.findViewById(R.id.tv_yj);                                //金额
            TextView daet = (TextView) view.findViewById(R.id.tv_daet);
            final DingdanData.dingDan item = getItem(position);
            double je = Double.valueOf(item.xhSskuan);

            mc.setText(item.xhKmu);
            dj.setText(item.xhSfbzhun);
            // The billing mode is shown after a slash, next to the unit price set above.
            daet.setText("/"+item.xhSffshi);
            sl.setText(item.xhSliang + "");
            yh.setText(item.xhYhui);
            qs.setText(item.xhQssjianStr);
            js.setText(item.xhJzsjianStr);
            bz.setText(item.xhBzhu);
            yj.setText(item.xhSskuan + "");
            //如果包含退字样，就显示
            if (item.xhKmu.contains("退")) {
                if (item.xhSliang != 0) {
                    qqq.setVisibility(View.VISIBLE);
                    qqq.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(DanHaoXq_Activity.this, ChuQin_Activity.class);
                            intent.putExtra("qishi", item.xhJzsjianStr);
                            intent.putExtra("jieshu", item.xhQssjianStr);
                            startActivity(intent);
                        }
                    });
                }
            }
            return view;
        }
    }
}
