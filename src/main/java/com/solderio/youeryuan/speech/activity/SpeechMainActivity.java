/*
 * Home screen of the speech module: it binds its views, then fetches the learner's status and the
 * manual link in parallel with xUtils GET requests, and when the status request ends it requests
 * the first rank page. The status response fills the reward counts, the current-level marker, the
 * homework text and the character image. It also stores isHungry and isVip in ShareUtil and may
 * ask the user to bind WeChat. The fields map, isHungry and manual are written by the network
 * callbacks and read later by click handlers, so a tap before a response arrives sees null or
 * false. onClick routes taps on icons, level rows and the share label, and onRestart reloads the
 * data when the screen returns to the front.
 */
package com.solderio.youeryuan.speech.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.speech.SoundUtils;
import com.solderio.youeryuan.speech.adapter.SpeechHomeRankListAdapter;
import com.solderio.youeryuan.speech.bean.SpeechRankHomeListBean;
import com.solderio.youeryuan.utils.ShareUtil;
import com.solderio.youeryuan.utils.ToastUtil3;
import com.solderio.youeryuan.utils.XImageUtils;
import com.solderio.youeryuan.view.MyRecyclerView;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SpeechMainActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView tv_rank_1;
    private TextView tv_rank_2;
    private TextView tv_rank_3;
    private TextView tv_rank_4;
    /**
     * Counts for level_1 to level_3 from the last successful status response; it stays null until
     * then, and the personal-awards click then sends no extras.
     */
    private Map<String, Integer> map;
    private ImageView iv_level4;
    /**
     * Created only when the user confirms the WeChat dialog, so it is null before that.
     */
    private IWXAPI api;
    /**
     * Manual URL from loadWeb. It stays null until the response arrives or if the request fails,
     * and is an empty string if the field is missing.
     */
    private String manual;
    private TextView tv_homework;
    private TextView tv_msg_1;
    private TextView tv_msg_2;
    private TextView tv_msg_3;
    private TextView tv_msg_4;
    private TextView tv_rankIntroduce;
    private TextView tv_level1;
    private TextView tv_level2;
    private TextView tv_level3;
    private MyRecyclerView mrlv;
    private SpeechHomeRankListAdapter adapter;

    /**
     * 开始抖动
     *
     * @param v
     * @param startScale       开始放大的比例
     * @param endScale         结束放大的比例
     * @param shakeDegrees     抖动角度
     * @param duration         持续的时间
     */
    private void startShakeByView(View v, float startScale, float endScale,
                                  float shakeDegrees, long duration) {
        // The four-argument ScaleAnimation scales around the view's top-left corner, because no
        // pivot is given.
        Animation scaleAnim = new ScaleAnimation(startScale, endScale,
                startScale, endScale);
        // Swings the view from -shakeDegrees to +shakeDegrees around its own centre (0.5, 0.5
        // relative to itself).
        Animation shakeAnim = new RotateAnimation(-shakeDegrees, shakeDegrees,
                Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF,
                0.5F);

        scaleAnim.setDuration(duration);
        // Each swing lasts a tenth of the total, and a repeat count of 10 means 11 passes with
        // reversing direction. For duration 1000, each swing takes 100 ms, so the shake ends after
        // 1100 ms, one swing after the scale.
        shakeAnim.setDuration(duration / 10);
        shakeAnim.setRepeatMode(Animation.REVERSE);
        shakeAnim.setRepeatCount(10);

        // Passing false lets each child keep its own interpolator; both children start together.
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(scaleAnim);
        animationSet.addAnimation(shakeAnim);
        v.startAnimation(animationSet);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speech_main);
        initView();
        // loadData and loadWeb are not ordered; either response may arrive first.
        loadData();
        loadWeb();

    }

    private void loadWeb() {
        RequestParams params = new RequestParams("http://app.example:8080/ParentService/eloquence/manual/pass");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // optString gives an empty string when "manual" is absent; a body that is not
                    // JSON leaves manual unchanged.
                    manual = jsonObject.optString("manual");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 重启data
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // onCreate does not run again on restart, so this refreshes status and, through loadData's
        // onFinished, the rank list after returning from another screen.
        loadData();
    }

    /**
     * 弹框
     */
    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示");
        builder.setMessage("当前模块需要绑定微信");
        // A null listener just dismisses the dialog.
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Each tap on the positive button creates and registers a new IWXAPI before
                // sending the auth request.
                regToWx();
                final SendAuth.Req req = new SendAuth.Req();
                // snsapi_userinfo asks WeChat for access to the user's profile.
                req.scope = "snsapi_userinfo";
                // The state value is the current time in milliseconds; WeChat returns it unchanged
                // with the auth result.
                req.state = String.valueOf(System.currentTimeMillis());
                api.sendReq(req);
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    //微信登陆
    private void regToWx() {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER"/*微信AppID*/, true);
        // 将该app注册到微信
        api.registerApp("WX_APP_ID_PLACEHOLDER");
    }


    /**
     * Image paths under assets; loadData shows index 3 when the character is hungry and index 5
     * otherwise.
     */
    private String[] anim_res = {"assets://speech_anim_baobao.gif", "assets://speech_anim_consider.gif",
                                 "assets://speech_anim_hello.gif", "assets://speech_anim_hungry.gif",
                                 "assets://speech_anim_ok.gif", "assets://speech_anim_read.gif"};
    /**
     * False until a successful status response sets it; passed to SpeechAnimActivity when the
     * character is tapped.
     */
    private boolean isHungry;

    private void loadData() {
        RequestParams params = new RequestParams("http://app.example:8080/ParentService/eloquence/index");
        // The request is authenticated by the stored "token" header.
        params.addHeader("token", ShareUtil.getString("token"));
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("result---", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A missing "code" defaults to -1, so it is handled as an error and the
                    // server's "msg" is shown.
                    int code = jsonObject.optInt("code",-1);
                    if (code != 0) {
                        String msg = jsonObject.optString("msg");
                        ToastUtil3.showToast(SpeechMainActivity.this,msg);
                    } else {
                        // A missing "isHungry" counts as hungry. The value is also saved to
                        // ShareUtil for other screens.
                        isHungry = jsonObject.optBoolean("isHungry", true);
                        ShareUtil.putboolean("isHungry", isHungry);
                        if (isHungry) {
                            XImageUtils.display(iv_level4,anim_res[3]);
                        } else {
                            XImageUtils.display(iv_level4,anim_res[5]);
                        }

                        // All four labels are hidden first so that at most one shows. For example,
                        // type 3 shows only tv_rank_3 as red text; a missing type (0) or any value
                        // outside 1 to 4 leaves all four hidden.
                        int type = jsonObject.optInt("type");
                        tv_rank_1.setVisibility(View.GONE);
                        tv_rank_2.setVisibility(View.GONE);
                        tv_rank_3.setVisibility(View.GONE);
                        tv_rank_4.setVisibility(View.GONE);
                        switch (type) {
                            case 1:
                                tv_rank_1.setVisibility(View.VISIBLE);
                                tv_rank_1.setText("正在闯关");
                                tv_rank_1.setTextColor(Color.RED);
                                break;
                            case 2:
                                tv_rank_2.setVisibility(View.VISIBLE);
                                tv_rank_2.setText("正在闯关");
                                tv_rank_2.setTextColor(Color.RED);
                                break;
                            case 3:
                                tv_rank_3.setVisibility(View.VISIBLE);
                                tv_rank_3.setText("正在闯关");
                                tv_rank_3.setTextColor(Color.RED);
                                break;
                            case 4:
                                tv_rank_4.setVisibility(View.VISIBLE);
                                tv_rank_4.setText("正在闯关");
                                tv_rank_4.setTextColor(Color.RED);
                                break;
                        }
                        int isMember = jsonObject.optInt("isMember");
                        // A missing "isBandingWebChat" reads as 0 and triggers the dialog.
                        // isFinishing stops the dialog from being shown over an activity that is
                        // already closing.
                        int isBandingWebChat = jsonObject.optInt("isBandingWebChat");
                        if (isBandingWebChat == 0 && !isFinishing()) {
                            showDialog();
                        }
                        // A missing "isMember" reads as 0, which stores isVip as false.
                        ShareUtil.putboolean("isVip", isMember != 0);
                        // A fresh map replaces the old one on each success, so the award screen
                        // always gets the latest counts.
                        map = new HashMap<>();
                        int level1 = jsonObject.optInt("level_1");
                        int level2 = jsonObject.optInt("level_2");
                        int level3 = jsonObject.optInt("level_3");
                        map.put("level_1",level1);
                        map.put("level_2",level2);
                        map.put("level_3",level3);

                        // Each level count is shown with its own unit suffix.
                        tv_level1.setText(level1+"颗");
                        tv_level2.setText(level2+"枚");
                        tv_level3.setText(level3+"颗");

                        String homework = jsonObject.optString("homework");
                        tv_homework.setText(homework);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On network failure the views keep their previous values.
                ToastUtil3.showToast(SpeechMainActivity.this, R.string.net_error);
                ex.printStackTrace();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // xUtils calls onFinished after success, error or cancel, so the rank list is
                // requested even when the status call fails.
                loadRank();
            }
        });


    }

    private void loadRank() {
        // Always asks for the first page, with at most ten entries.
        RequestParams params = new RequestParams("http://app.example:8080/ParentService/eloquence/rank/badge?");
        params.addQueryStringParameter("pageNo", String.valueOf(1));
        params.addQueryStringParameter("pageSize", String.valueOf(10));
        params.addHeader("token", ShareUtil.getString("token"));
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("result", result);
                // Gson maps the whole body onto the bean; a non-zero code shows the server message
                // and leaves the adapter unchanged.
                SpeechRankHomeListBean bean = new Gson().fromJson(result, SpeechRankHomeListBean.class);
                if (bean.getCode() != 0) {
                    String msg = bean.getMsg();
                    Toast.makeText(SpeechMainActivity.this, msg, Toast.LENGTH_SHORT).show();
                } else {
                    List<SpeechRankHomeListBean.RanksBean.ListBean> list = bean.getRanks().getList();
                    Log.d("list---", String.valueOf(list.size()));
                    // The adapter receives the list of up to ten entries from the first page.
                    adapter.setData(list);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                Toast.makeText(SpeechMainActivity.this, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // setSupportActionBar has just installed the toolbar, so getSupportActionBar returns it
        // here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The up arrow closes this screen instead of navigating to a parent activity.
        toolbar.setNavigationOnClickListener(v -> finish());

        TextView tv_share = (TextView) findViewById(R.id.tv_share);
        tv_share.setOnClickListener(this);
        tv_level1 = (TextView) findViewById(R.id.tv_level1);
        tv_level2 = (TextView) findViewById(R.id.tv_level2);
        tv_level3 = (TextView) findViewById(R.id.tv_level3);
        tv_rank_1 = (TextView) findViewById(R.id.tv_rank_1);
        tv_rank_2 = (TextView) findViewById(R.id.tv_rank_2);
        tv_rank_3 = (TextView) findViewById(R.id.tv_rank_3);
        tv_rank_4 = (TextView) findViewById(R.id.tv_rank_4);
        tv_msg_1 = (TextView) findViewById(R.id.tv_msg_1);
        tv_msg_2 = (TextView) findViewById(R.id.tv_msg_2);
        tv_msg_3 = (TextView) findViewById(R.id.tv_msg_3);
        tv_msg_4 = (TextView) findViewById(R.id.tv_msg_4);


        ImageView iv_level1 = (ImageView) findViewById(R.id.iv_level1);
        ImageView iv_level2 = (ImageView) findViewById(R.id.iv_level2);
        ImageView iv_level3 = (ImageView) findViewById(R.id.iv_level3);
        iv_level4 = (ImageView) findViewById(R.id.iv_level4);
        iv_level4.setOnClickListener(this);
        iv_level1.setOnClickListener(this);
        iv_level2.setOnClickListener(this);
        iv_level3.setOnClickListener(this);

        tv_rankIntroduce = (TextView) findViewById(R.id.tv_rankIntroduce);
        tv_rankIntroduce.setOnClickListener(v -> {
            Intent intent = new Intent(this,WebTitleActivity.class);
            // Passes manual as it stands, which may still be null if loadWeb has not answered.
            intent.putExtra("url",manual);
            intent.putExtra("title","闯关说明");
            startActivity(intent);
        });

        mrlv = (MyRecyclerView) findViewById(R.id.mrlv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Auto-measure plus disabled nested scrolling make the list size itself to all its items,
        // so an enclosing scroll container can scroll it with the page.
        layoutManager.setAutoMeasureEnabled(true);
        mrlv.setLayoutManager(layoutManager);
        mrlv.setHasFixedSize(true);
        mrlv.setNestedScrollingEnabled(false);
        adapter = new SpeechHomeRankListAdapter(this);
        mrlv.setAdapter(adapter);

        tv_homework = (TextView) findViewById(R.id.tv_homework);

        // Homework text scrolls inside its own view. The touch listener stops the parent from
        // stealing the gesture while the finger is down or moving, and releases it on up.
        // Returning false leaves the event to the movement method.
        tv_homework.setMovementMethod(ScrollingMovementMethod.getInstance());
        tv_homework.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN)
                v.getParent().requestDisallowInterceptTouchEvent(true);
            if (event.getAction() == MotionEvent.ACTION_MOVE)
                v.getParent().requestDisallowInterceptTouchEvent(true);
            if (event.getAction() == MotionEvent.ACTION_UP)
                v.getParent().requestDisallowInterceptTouchEvent(false);
            return false;
        });

        LinearLayout rl_one = (LinearLayout) findViewById(R.id.rl_one);
        LinearLayout rl_two = (LinearLayout) findViewById(R.id.rl_two);
        LinearLayout rl_three = (LinearLayout) findViewById(R.id.rl_three);
        LinearLayout rl_four = (LinearLayout) findViewById(R.id.rl_four);

        rl_one.setOnClickListener(this);
        rl_two.setOnClickListener(this);
        rl_three.setOnClickListener(this);
        rl_four.setOnClickListener(this);

        TextView tv_rankList = (TextView) findViewById(R.id.tv_rankList);
        tv_rankList.setOnClickListener(v -> {
            startActivity(new Intent(this,SpeechRankListActivity.class));
        });

        TextView tv_personal = (TextView) findViewById(R.id.tv_personal);
        tv_personal.setOnClickListener(v -> {
            Intent intent = new Intent(this,SpeechAwardListActivity.class);
            // The map extra is added only after a successful status response; the cast holds
            // because the field always holds a HashMap, which is Serializable.
            if (map!=null){
                Bundle bundle = new Bundle();
                bundle.putSerializable("map", (Serializable) map);
                intent.putExtras(bundle);
            }
            startActivity(intent);
        });
    }


    @Override
    public void onClick(View v) {
        // Built up front for the four level rows; every other listed id returns early without
        // using it.
        Intent intent = new Intent(SpeechMainActivity.this, SpeechCourseListActivity.class);
        switch (v.getId()) {
            case R.id.tv_share:
                Intent intent1 = new Intent(this, SpeechFreeActivity.class);
                startActivity(intent1);
                return;
            // The three level icons only play a hint sound.
            case R.id.iv_level1:
                SoundUtils.playSoundByMedia(R.raw.hint_star);
                return;
            case R.id.iv_level2:
                SoundUtils.playSoundByMedia(R.raw.hint_medal);
                return;
            case R.id.iv_level3:
                SoundUtils.playSoundByMedia(R.raw.speech_main_hint1);
                return;
            case R.id.iv_level4:
                Intent intent2 = new Intent(SpeechMainActivity.this, SpeechAnimActivity.class);
                intent2.putExtra("isHungry",isHungry);
                startActivity(intent2);
                return;
            // Each level row plays the same sound and passes its level number 1 to 4 as "type".
            case R.id.rl_one:
                SoundUtils.playSoundByMedia(R.raw.hint_intent);
                intent.putExtra("type", 1);
                break;
            case R.id.rl_two:
                SoundUtils.playSoundByMedia(R.raw.hint_intent);
                intent.putExtra("type", 2);
                break;
            case R.id.rl_three:
                SoundUtils.playSoundByMedia(R.raw.hint_intent);
                intent.putExtra("type", 3);
                break;
            case R.id.rl_four:
                SoundUtils.playSoundByMedia(R.raw.hint_intent);
                intent.putExtra("type", 4);
                break;
        }
        // Reached after one of the four level rows, or for an id that matches no case, which opens
        // the course list without a "type" extra.
        startActivity(intent);
    }

    /**
     * Public with a single View parameter, so a layout's onClick attribute can call it; it opens
     * LeBoActivity.
     */
    public void intent(View view){
        startActivity(new Intent(this,LeBoActivity.class));
    }
}
