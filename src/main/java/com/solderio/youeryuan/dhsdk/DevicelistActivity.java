/*
 * Shows the video channels available to the logged-in parent and launches live playback. On
 * creation and on each restart it sends two POST requests carrying the stored TOKEN: one returns
 * the channel list, an access token, a play permission and feature flags, and the other returns a
 * text shown in the header. The channel response fills babyTv, token and isplay, which
 * ChannelAdapter reads when it builds rows and when a play button is tapped. A tap, if isplay is
 * "1", saves that channel's remaining time and today's date in preferences, then starts
 * MediaPlayActivity for a result with the stream details.
 */
package com.solderio.youeryuan.dhsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.bean.ChanneData;
import com.solderio.youeryuan.dhsdk.entity.ChannelInfo;
import com.solderio.youeryuan.dhsdk.view.ProgressDialog;
import com.solderio.youeryuan.myactivity.ShiPinFeiyong_Activity;
import com.solderio.youeryuan.utils.FinishActivity;
import com.solderio.youeryuan.utils.PrefUtils;
import com.solderio.youeryuan.utils.ToastUtil3;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DevicelistActivity extends Activity {
    private final String tag = "MainActivity";

    private ListView mListview;
    private ChannelAdapter mChnlAdapter;
    private Handler mHandler;

    private ImageButton ibtn_khzy;
    private Button btn_sp_xf;
    private TextView tv_jz_tame;

    private LinearLayout ll_shiping;
    private TextView tv_sp_loding;

    private ProgressDialog mProgressDialog;

    /**
     * Channel rows from the last response with flag 1; null until then, which getCount treats as
     * an empty list.
     */
    private ArrayList<ChanneData.Babytv> babyTv;
    /**
     * Access token from the same response, handed to playback as TOKEN.
     */
    private String token;
    /**
     * Play permission string; only exactly "1" lets a row's play button open playback.
     */
    private String isplay;
    private int time;

    private List<ChannelInfo> mChannelInfoList; //dh sdk原生channel

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView, because the platform rejects window feature requests
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_device_list);

        ibtn_khzy = (ImageButton)this.findViewById(R.id.ibtn_khzy);
        btn_sp_xf= (Button) this.findViewById(R.id.btn_sp_xf);
        tv_jz_tame = (TextView) this.findViewById(R.id.tv_jz_tame);

        ll_shiping = (LinearLayout) this.findViewById(R.id.ll_shipin);
        tv_sp_loding = (TextView) this.findViewById(R.id.tv_sp_loding);

        ibtn_khzy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });


        btn_sp_xf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(DevicelistActivity.this,ShiPinFeiyong_Activity.class);
                startActivity(intent);
            }
        });


        // The loading indicator starts here and is stopped by either callback of the channel
        // request.
        mProgressDialog = ((ProgressDialog) findViewById(R.id.query_load));
        mProgressDialog.setStart(getString(R.string.common_loading));

        mListview = (ListView)findViewById(R.id.list_devices);
        mChnlAdapter = new ChannelAdapter(this);
        mListview.setAdapter(mChnlAdapter);

        // The two requests are independent; each updates its own views when it completes, in
        // whatever order.
        getDataFormSevern_ShiPin();
        getDateFormSeriv();  //宝宝余额
	}

    @Override
    protected void onRestart() {


                // Runs again when the user comes back from another screen, such as the fee screen
                // or playback, so the header text and channel state reflect changes made there.
                getDateFormSeriv();  //宝宝余额
                getDataFormSevern_ShiPin();


        super.onRestart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK reloads; the adapter is notified at once with the current data, and the
        // loading indicator stays up until the new response arrives.
        if(resultCode == Activity.RESULT_OK){
            //重新请求网络回来，刷新token，time等数据
            getDataFormSevern_ShiPin();
            mChnlAdapter.notifyDataSetChanged();
            mProgressDialog.setStart(getString(R.string.common_loading));

        }
    }

    private void getDataFormSevern_ShiPin() {


        // The token falls back to "00000" when none is stored; token and Code=1001 travel in the
        // query string even though the method is POST.
        String Url_Sp ="http://app.parentportal.example:8080/ParentService//LeChengController?"+"Token="+ PrefUtils.getString(this,"TOKEN","00000") +"&Code=1001";
        // Prints only the part before "?", so the token does not reach standard output.
        System.out.println(Url_Sp.substring(0, Url_Sp.indexOf("?")));
        HttpUtils httpUtils = new HttpUtils();
        com.lidroid.xutils.http.client.HttpRequest.HttpMethod method = com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST;
        httpUtils.send(method, Url_Sp, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                mProgressDialog.setStop();
                String rstString = responseInfo.result;
                // Gson returns null for an empty body, which leads to the error toast below.
                ChanneData channeData_v = new Gson().fromJson(rstString, ChanneData.class);

                if (channeData_v == null){
                    ToastUtil3.showToast(DevicelistActivity.this,"视频信息异常");
                }else {
                    // installVedio equal to 1 shows the button that opens the fee screen; any
                    // other value hides it.
                    if (1 == channeData_v.installVedio){
                        btn_sp_xf.setVisibility(View.VISIBLE);
                    }else {
                        btn_sp_xf.setVisibility(View.GONE);
                    }

                    // flag picks the outcome: 1 hides the notice panel and loads the channels, 2
                    // replaces this screen with the intent from FinishActivity.Finish, 6 (feature
                    // not enabled for the account) and 7 (video expired) show the notice text, and
                    // any other value changes nothing beyond the button above. In cases 6 and 7
                    // babyTv keeps its earlier value.
                    switch (channeData_v.flag){
                        case 1:
                            ll_shiping.setVisibility(View.GONE);
                            try {
                                     babyTv = channeData_v.BabyTv;
                                     token = channeData_v.accessToken;
                                     isplay = channeData_v.isplay;
                            }catch (Exception e){
                            }
                            // Redraws the list from the newly set babyTv; if BabyTv was absent,
                            // babyTv is now null and the list shows no rows.
                            mChnlAdapter.notifyDataSetChanged();
                            if (babyTv == null || babyTv.size() == 0) {
                                Toast.makeText(DevicelistActivity.this, "没有设备", Toast.LENGTH_SHORT).show();
                            }
                            break;

                        case 2:
                            Intent intent = FinishActivity.Finish(DevicelistActivity.this);
                            startActivity(intent);
                            DevicelistActivity.this.finish();

                            break;

                        case 6:
                            ll_shiping.setVisibility(View.VISIBLE);
                            tv_sp_loding.setText("账号未开通此功能");
                            break;

                        case 7:
                            ll_shiping.setVisibility(View.VISIBLE);
                            tv_sp_loding.setText("视频过期");
                            break;
                    }
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                // On a network failure the indicator stops, the same toast as a null response
                // appears, and the list keeps its earlier contents.
                mProgressDialog.setStop();
                ToastUtil3.showToast(DevicelistActivity.this,"视频信息异常");
            }
        });
    }

    // -------------------- View定义及统一回收 --------------------
    static class ViewHolder {
        /**
         * Rebound on every getView, so the click listener reads the item now at this row's
         * position, not the one the view was first inflated for.
         */
        ChanneData.Babytv mInfo;

        TextView mChannelName;
        ImageView mLiveVideo;
        RelativeLayout mBgDevice;

        ImageView mLocalVideo;
        ImageView mCloudVideo;

        ImageView mMessage;
        ImageView mSetting;

        LinearLayout mListShade;
    }

    /**
     * Reads babyTv directly, so notifyDataSetChanged must follow every change to that field.
     */
    private class ChannelAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public ChannelAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            if(babyTv != null){
                return babyTv.size();
            }
            return 0;
        }

        @Override
        public ChanneData.Babytv getItem(int position) {
            // Assumes position is below getCount(), which holds for positions the ListView asks
            // for.
            return babyTv.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A recycled row keeps its holder in the view tag, so findViewById runs only once per
            // inflated view.
            if (convertView == null) {
                convertView = this.mInflater.inflate(R.layout.activity_device_list_item, null);
                holder = new ViewHolder();

                holder.mChannelName = (TextView) convertView.findViewById(R.id.list_channel_name);
                holder.mBgDevice = (RelativeLayout) convertView.findViewById(R.id.list_bg_device);

                holder.mLiveVideo = (ImageView) convertView.findViewById(R.id.list_device_livevideo);
                holder.mListShade = (LinearLayout) convertView.findViewById(R.id.list_shade);

                // Initial state only; the onLine check below sets visibility on every bind.
                holder.mListShade.setVisibility(View.GONE);
                convertView.setTag(holder);
            }
            else {

                holder = (ViewHolder) convertView.getTag();
            }
            holder.mInfo = getItem(position);


            // Final copy so the listener can capture it; the listener is replaced on each bind and
            // reads holder2.mInfo at click time, so a recycled row opens its current channel.
            final ViewHolder holder2 = holder;
            holder.mLiveVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // isplay is read at tap time, so the decision follows the latest response
                    // rather than the one present when the row was bound.
                    if ("1".equals(isplay)){
                        if (holder2.mInfo.videoTime == null) {
                            ToastUtil3.showToast(DevicelistActivity.this,"视频信息异常");
                            return;
                        }
                        // Fallback used when totaltimer is missing or not a number; "abc" leaves
                        // 18000, while "600" gives 600.
                        int Time  = 18000;
                        try {Time = Integer.parseInt(holder2.mInfo.videoTime.totaltimer);}
                        catch (Exception e){}
                        Intent intent = new Intent(DevicelistActivity.this, MediaPlayActivity.class);
                        intent.putExtra("TYPE", MediaPlayActivity.IS_VIDEO_ONLINE);
                        // MEDIA_TITLE carries the string resource id as an int, not the text.
                        intent.putExtra("MEDIA_TITLE", R.string.live_play_name);
                        intent.putExtra("TOKEN", token);
                        intent.putExtra("TIME", Time);
                        intent.putExtra("ID", holder2.mInfo.videoTime.id);
                        // Key is "SPTIME" followed by the channel's time id, so id 12 gives
                        // SPTIME12; surplustimer must be an integer string at this point.
                        PrefUtils.setInt(DevicelistActivity.this, "SPTIME"+holder2.mInfo.videoTime.id,Integer.parseInt(holder2.mInfo.videoTime.surplustimer));

                        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd");
                        // Today's date as yyyy-MM-dd, saved under SPDATE plus the same id so the
                        // remaining time is paired with the day it was recorded.
                        String time=simpleDateFormat.format(System.currentTimeMillis());
                        PrefUtils.setString(DevicelistActivity.this, "SPDATE"+holder2.mInfo.videoTime.id,time);

                        intent.putExtra("url", holder2.mInfo.liveStream);
                        intent.putExtra("CHANNELID", holder2.mInfo.channelid);
                        intent.putExtra("VIDEODEVICESN", holder2.mInfo.videodevicesn);
                        // Request code 0; the result returns through onActivityResult, which
                        // reloads on RESULT_OK.
                        startActivityForResult(intent,0);
                    }else {
                        ToastUtil3.showToast(DevicelistActivity.this,"当前时间段不能播放.");
                    }

                }
            });



            holder.mChannelName.setText(holder.mInfo.bjname);
            holder.mBgDevice.setBackgroundResource(R.drawable.list_bg_device);


            String status = holder.mInfo.onLine;
            // Any onLine value other than exactly "1", including null or empty, shows the shade
            // and hides the play button, so that channel cannot be started from the list.
            if (TextUtils.isEmpty(status) || !status.equals("1")){
                holder.mListShade.setVisibility(View.VISIBLE);
                holder.mLiveVideo.setVisibility(View.GONE);
            }else {
                holder.mListShade.setVisibility(View.GONE);
                holder.mLiveVideo.setVisibility(View.VISIBLE);
            }

            return convertView;
        }
    }

    private void getDateFormSeriv() {
        HttpUtils httpUtils =new HttpUtils();

        // Fetches student info with the same stored token and "00000" fallback.
        String url = "http://app.parentportal.example:8080/ParentService/ParentController?"+"Token="+ PrefUtils.getString(this,"TOKEN","00000") +"&neededdata=studentInfo";
        // Logs only the base URL, keeping the token out of the log.
        android.util.Log.d("list_url---",url.substring(0, url.indexOf("?")));
        com.lidroid.xutils.http.client.HttpRequest.HttpMethod method = com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST;
        httpUtils.send(method, url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                try {
                    JSONObject jsonObject =new JSONObject(responseInfo.result);
                    // Reads studentInfo.xsSpjzsjianStr for the header; a body that is not JSON or
                    // lacks either key throws JSONException, which is caught, so the header keeps
                    // its previous text.
                    String studentInfo= jsonObject.getJSONObject("studentInfo").getString("xsSpjzsjianStr");
                    tv_jz_tame.setText(studentInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Failures are ignored and the header keeps its previous text.
            @Override
            public void onFailure(HttpException e, String s) {

            }
        });

    }

}
