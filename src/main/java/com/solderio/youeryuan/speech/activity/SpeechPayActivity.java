/*
 * Shows the speech course price plans and takes payment for the chosen one through WeChat Pay. On
 * create the views are wired and the plan list is fetched. The first plan fills id and
 * price_speech, and tapping a row replaces both. The pay button first asks the server for an order
 * number for id, then wxPay sends a PUT to the unified order endpoint and hands the signed fields
 * it returns to the WeChat SDK. The button is made unclickable while these requests run and
 * clickable again on their failure paths and when the payment request finishes. Prices arrive in
 * fen and are shown in yuan through fenToYuan.
 */
package com.solderio.youeryuan.speech.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.speech.bean.SpeechPriceBean;
import com.solderio.youeryuan.utils.PrefUtils;
import com.solderio.youeryuan.utils.ShareUtil;
import com.solderio.youeryuan.utils.ToastUtil3;
import com.solderio.youeryuan.view.MyRecyclerView;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SpeechPayActivity extends AppCompatActivity {

    /**
     * Index of the highlighted plan row; starts at 0 to match the first plan, which loadData
     * copies into id and price_speech.
     */
    private int currentPosition = 0;
    Button btn_pay;
    private TextView tv_time;
    private TextView tv_price;
    private CourseChooseAdapter adapter;
    private TextView tv_msg;
    /**
     * Price id of the selected plan, sent as priceId when asking for an order number and as
     * price_id in wxPay; stays 0 until a plan list with entries loads.
     */
    int id;
    /**
     * Selected plan's price in fen, passed to wxPay as total_fee.
     */
    int price_speech;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speech_pay);

        // The views and adapter must exist before loadData, because its callback writes into them.
        initView();


        loadData();


    }

    private void initView() {
        btn_pay = (Button) findViewById(R.id.btn_pay);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_msg = (TextView) findViewById(R.id.tv_msg);

        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(view -> finish());

        MyRecyclerView mrlv = (MyRecyclerView) findViewById(R.id.mrlv);

        mrlv.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        // Auto measuring plus disabled nested scrolling let the list take its full content height
        // instead of scrolling on its own.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setAutoMeasureEnabled(true);
        mrlv.setLayoutManager(layoutManager);
        mrlv.setHasFixedSize(true);
        mrlv.setNestedScrollingEnabled(false);

        adapter = new CourseChooseAdapter();
        mrlv.setAdapter(adapter);


        btn_pay.setOnClickListener(v -> {
            // There is nothing to pay for until the plan list has loaded with at least one entry.
            if (adapter.getItemCount() == 0) return;
            // Blocks repeat taps while the order request runs; each failure branch below turns
            // clicking back on, and on success the request in wxPay does so when it ends.
            btn_pay.setClickable(false);
            RequestParams params = new RequestParams("http://server.example:8080/ParentService/eloquence/orderNo/get?");
            String token = ShareUtil.getString("token");
            params.addHeader("token", token);
            params.addQueryStringParameter("priceId", String.valueOf(id));
            x.http().get(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int error_code = jsonObject.optInt("code");
                        // Code 0 means an order number was issued; it is passed on with the
                        // currently selected price and id.
                        if (error_code == 0) {
                            String data = jsonObject.optString("orderNo");
                            wxPay(data, price_speech, id);
                        } else {
                            String msg = jsonObject.optString("msg");

                            ToastUtil3.showToast(SpeechPayActivity.this, msg);

                            btn_pay.setClickable(true);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();

                        // A body that is not JSON also restores the button so the user can try
                        // again.
                        btn_pay.setClickable(true);
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ToastUtil3.showToast(SpeechPayActivity.this, "网络异常，请稍后再试");

                    btn_pay.setClickable(true);
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        });
    }


    private void loadData() {
        RequestParams params = new RequestParams("http://server.example:8080/ParentService/eloquence/price/list");
        String token = ShareUtil.getString("token");
        params.addHeader("token", token);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("result---",result);
                Gson gson = new Gson();

                SpeechPriceBean speechPriceBean = gson.fromJson(result, SpeechPriceBean.class);
                int code = speechPriceBean.getCode();

                // A non-zero code means the server refused the list; its message is shown as it
                // was sent.
                if (code != 0) {
                    btn_pay.setClickable(true);
                    String msg = speechPriceBean.getMsg();
                    ToastUtil3.showToast(SpeechPayActivity.this, msg);
                } else {
                    List<SpeechPriceBean.Price> priceList = speechPriceBean.getPrice();
                    adapter.setData(priceList);


                    String notes = speechPriceBean.getNotes();
                    // The server marks line breaks in the notes with "###", so "a###b" shows as
                    // two lines.
                    notes = notes.replaceAll("###", "\n");
                    tv_msg.setText(notes);


                    // With no plans, id and price_speech keep their earlier values and no price is
                    // shown.
                    if (priceList == null || priceList.isEmpty()) return;
                    SpeechPriceBean.Price price = priceList.get(0);
                    id = price.getId();
                    int month = price.getMonth();
                    price_speech = price.getPrice();


                    // Prices come in fen, so 9900 is shown as "￥99元".
                    String priceSpeech = fenToYuan(String.valueOf(price_speech));

                    tv_price.setText("￥" + priceSpeech + "元");

                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                btn_pay.setClickable(true);
                ToastUtil3.showToast(SpeechPayActivity.this, R.string.net_error);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // When this screen comes back into view and the stored isVip flag is true, the page closes
        // itself.
        boolean isVip = ShareUtil.getboolean("isVip", false);
        if (isVip) {
            finish();
        }

    }

    /**
     * Turns a fen amount string into yuan text by dividing by 100 and keeping at most two decimals
     * with no trailing zeros: "12345" gives "123.45", "1050" gives "10.5" and "1000" gives "10".
     * NumberFormat.getInstance follows the default locale, so the decimal mark may not be a dot.
     * If parsing fails, the input comes back unchanged.
     */
    private String fenToYuan(String fen) {
        NumberFormat instance = NumberFormat.getInstance();
        try {
            Number parse = instance.parse(fen);
            double fen1 = parse.doubleValue() / 100;
            // Grouping is switched off before formatting, so 123456 fen prints "1234.56" rather
            // than "1,234.56".
            instance.setGroupingUsed(false);
            instance.setMaximumFractionDigits(2);

            String format = instance.format(fen1);
            return format;
        } catch (ParseException e) {
            e.printStackTrace();
        }


        return fen;
    }

    /**
     * Places a WeChat Pay order for the server order number data, an amount total_fee in fen and
     * the plan priceId, then opens WeChat with the signed fields the server sends back.
     */
    final void wxPay(String data, int total_fee, int priceId) {
        JSONObject jsonObject_params = new JSONObject();
        try {
            jsonObject_params.put("attach", "示例书屋");
            jsonObject_params.put("body", "示例充值中心-会员充值");
            jsonObject_params.put("detail", "会员充值");
            // The client order id joins the stored XSID (-1 when absent) to the current
            // millisecond clock; an XSID of 42 gives "42_" followed by that clock value.
            jsonObject_params.put("order_no", PrefUtils.getInt(this, "XSID", -1) + "_" + System.currentTimeMillis());
            jsonObject_params.put("out_trade_no", data);
            jsonObject_params.put("order_type", 4);
            jsonObject_params.put("total_fee", total_fee);//金额单位为是分
            jsonObject_params.put("pay_mode", 1);
            jsonObject_params.put("price_id", priceId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String json = jsonObject_params.toString();

        String url = "http://server.example:8080/ParentService/pay/unifiedorder";

        Log.d("json----", json);

        RequestParams params = new RequestParams(url);


        // The JSON goes out as the raw body of a PUT, not as form fields.
        params.setAsJsonContent(true);
        params.setBodyContent(json);
        String token1 = ShareUtil.getString("token");
        params.addHeader("token", token1);

        x.http().request(HttpMethod.PUT, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("result----", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    // This endpoint reports success in error_code, not in the code field that the
                    // order-number request uses.
                    int resultCode = jsonObject.optInt("error_code");
                    if (resultCode == 0) {
                        // 进入微信支付
                        JSONObject jsondata = jsonObject.optJSONObject("data");
                        // orderString is itself a JSON string, so it is parsed a second time to
                        // reach the signed pay fields.
                        JSONObject jsonorder = new JSONObject(jsondata.getString("orderString"));
                        IWXAPI api = WXAPIFactory.createWXAPI(SpeechPayActivity.this, jsonorder.getString("appid"));
                        // The app id taken from the response is registered with the WeChat SDK
                        // before the pay request is sent.
                        api.registerApp(jsonorder.getString("appid"));
                        // 微信支付类
                        PayReq req = new PayReq();
                        req.appId = jsonorder.getString("appid");
                        req.partnerId = jsonorder.getString("partnerid");
                        req.prepayId = jsonorder.getString("prepayid");
                        // The prepay id is saved under the key "prepayid" as soon as it is read.
                        ShareUtil.putString("prepayid", req.prepayId);
                        req.nonceStr = jsonorder.getString("noncestr");
                        req.timeStamp = jsonorder.getString("timestamp");
                        req.packageValue = jsonorder.getString("package");
                        req.sign = jsonorder.getString("sign");

                        // sendReq reports only whether the request was handed to WeChat, not
                        // whether payment succeeded; the toast says which.
                        boolean is = api.sendReq(req);

                        if (is) {
                            ToastUtil3.showToast(SpeechPayActivity.this, R.string.open_wx);
                        } else {
                            ToastUtil3.showToast(SpeechPayActivity.this, R.string.open_wx_error);
                        }
                    } else {
                        String msg = jsonObject.optString("msg");

                        ToastUtil3.showToast(SpeechPayActivity.this, msg);
                    }
                } catch (JSONException e) {
                    // A getString call on an absent field also lands here and shows the
                    // parse-error toast.
                    e.printStackTrace();
                    ToastUtil3.showToast(SpeechPayActivity.this, "解析数据错误");
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                ToastUtil3.showToast(SpeechPayActivity.this, R.string.net_error);

                btn_pay.setClickable(true);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // xUtils calls this after the other callbacks, so the button becomes usable again
                // once this request ends, whatever its outcome.
                btn_pay.setClickable(true);
            }
        });
    }


    /**
     * Lists the price plans and marks the row at currentPosition; it holds the list given to
     * setData, not a copy.
     */
    private class CourseChooseAdapter extends RecyclerView.Adapter<CourseChooseAdapter.CourseChooseViewHolder> {


        private List<SpeechPriceBean.Price> list;

        @Override
        public CourseChooseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.course_choose_item, parent, false);
            return new CourseChooseViewHolder(view);
        }

        @Override
        public void onBindViewHolder(CourseChooseViewHolder holder, int position) {
            final SpeechPriceBean.Price price = list.get(position);

            String courseName = price.getCourseName();

            holder.tv_courseName.setText(courseName);

            final int price1 = price.getPrice();

            holder.tv_price.setText("￥" + fenToYuan(String.valueOf(price1)) + "元");

            // Only the selected row gets the check image; other rows clear it because row views
            // are reused for different positions.
            if (currentPosition == position) {
                holder.iv_state.setImageResource(R.drawable.speech_choose);
            } else {
                holder.iv_state.setImageDrawable(null);
            }

            // Choosing a row updates the activity's id, price_speech and price label, then redraws
            // every row so the earlier checkmark disappears.
            holder.rl_container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    id = price.getId();
                    price_speech = price1;

                    currentPosition = position;
                    notifyDataSetChanged();

                    tv_price.setText("￥" + fenToYuan(String.valueOf(price1)) + "元");
                }
            });


        }

        @Override
        public int getItemCount() {
            // Returns zero before setData, which also makes the pay button ignore taps.
            return list != null ? list.size() : 0;
        }

        public void setData(List<SpeechPriceBean.Price> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        class CourseChooseViewHolder extends RecyclerView.ViewHolder {

            private final TextView tv_courseName;
            private final ImageView iv_state;
            private final RelativeLayout rl_container;
            private final TextView tv_price;

            public CourseChooseViewHolder(View itemView) {
                super(itemView);

                tv_courseName = (TextView) itemView.findViewById(R.id.tv_courseName);
                iv_state = (ImageView) itemView.findViewById(R.id.iv_state);
                rl_container = (RelativeLayout) itemView.findViewById(R.id.rl_container);
                tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            }
        }
    }


}
