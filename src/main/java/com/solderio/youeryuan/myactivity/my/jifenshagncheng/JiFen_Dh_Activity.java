/*
 * Exchange form for one item chosen in JiFen_Activity. It shows the recipient name and the UID
 * value from preferences, and takes an optional remark. Tapping the finish text disables it and
 * posts the needed points, the goods id (both from intent extras, 0 if absent) and the trimmed
 * remark. Both callbacks make the text clickable again. A reply with success true closes the form,
 * and JiFen_Activity's onStart then refetches the balance.
 */
package com.solderio.youeryuan.myactivity.my.jifenshagncheng;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.utils.PrefUtils;
import com.solderio.youeryuan.utils.ToastUtil3;
import com.solderio.youeryuan.utils.UiUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class JiFen_Dh_Activity extends Activity {

    private ImageButton ibtn_finsh;
    private TextView tv_shouhuoren;
    private TextView tv_dianhua;
    private TextView tv_wancheng;
    private EditText et;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_ji_fen__dh_);
        init();
        initData();

    }

    private void init() {
        ibtn_finsh = ((ImageButton) findViewById(R.id.ibtn_finsh));
        tv_shouhuoren = ((TextView) findViewById(R.id.tv_shouhuoren));
        tv_dianhua = ((TextView) findViewById(R.id.tv_dianhua));
        tv_wancheng = ((TextView) findViewById(R.id.tv_wancheng));
        et = (EditText) findViewById(R.id.et_beizhu);
    }

    /**
     * 填数据
     */
    private void initData() {
        ibtn_finsh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_shouhuoren.setText(PrefUtils.getString(JiFen_Dh_Activity.this,"xsXming",""));
        // This field displays whatever is stored under the "UID" preference key, or an empty
        // string if nothing is stored.
        tv_dianhua.setText(PrefUtils.getString(JiFen_Dh_Activity.this,"UID",""));
        tv_wancheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //给服务器发送请求进行兑换道具
                tv_wancheng.setClickable(false);
                // Clicks stay blocked until the request's success or failure callback runs, so one
                // tap sends one exchange request.
                getDataFormSeriv();

            }
        });
    }
    //给服务器发送请求进行兑换道具
    private void getDataFormSeriv() {
        HttpUtils utils = new HttpUtils();
        String KZM = "8002";
        String TOKEN = PrefUtils.getString(JiFen_Dh_Activity.this, "TOKEN", "00000");
        String URL = "http://app.school-service.example:8080/ParentService/internal/trade?Code=" + KZM + "&Token=" + TOKEN;

        //读豆数
        int jifen = getIntent().getIntExtra("jifen",0);
        //商品id
        int id = getIntent().getIntExtra("id",0);

        RequestParams params = new RequestParams();
        params.addBodyParameter("doushu",jifen+"");
        params.addBodyParameter("goodsId",id+"");
        // Remark text is trimmed of surrounding whitespace; an empty field sends an empty string.
        params.addBodyParameter("beizhu",et.getText().toString().trim()+"");
        utils.send(HttpRequest.HttpMethod.POST,URL,params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Re-enabled before parsing, so a failed or rejected exchange can be retried from
                // the same screen.
                tv_wancheng.setClickable(true);
                System.out.println(responseInfo.result);
                String result = responseInfo.result;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A missing or non-integer flag, or later a missing success field, throws
                    // JSONException and lands in the data-error toast below.
                    int flag = jsonObject.getInt("flag");
                    boolean b = UiUtils.flagThrough(flag, JiFen_Dh_Activity.this);
                    if (b){
                        boolean success = jsonObject.getBoolean("success");
                        if (success){
                            ToastUtil3.showToast(JiFen_Dh_Activity.this,"兑换成功");
                            // Closing returns to JiFen_Activity, whose onStart reloads the balance
                            // and stock.
                            finish();
                        }else {
                            ToastUtil3.showToast(JiFen_Dh_Activity.this,"兑换失败");
                        }
                    }
                } catch (JSONException e) {
                    ToastUtil3.showToast(JiFen_Dh_Activity.this,"兑换失败，数据错误");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Only network failures reach this callback; server-side rejections arrive through
                // onSuccess.
                ToastUtil3.showToast(JiFen_Dh_Activity.this,"兑换失败，网络错误");
                tv_wancheng.setClickable(true);
            }
        });
    }
}
