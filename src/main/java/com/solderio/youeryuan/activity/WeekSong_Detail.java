/*
 * Shows one course's details and plays its audio through MyService3, which is controlled entirely
 * by intents sent with startService. onCreate reads the id and picUrl extras, requests the detail
 * JSON and starts an animation on the cover image. On success the callback fills in the title,
 * description and speaker, stores the play URL and sends a play intent. The start checkbox sends
 * pause or restart actions and stops or resumes the animation, and onDestroy cancels a pending
 * request and sends a stop action. Every intent is addressed to componentName, which is set at the
 * end of onCreate.
 */
package com.solderio.youeryuan.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.bean.WeekSong_Detail_Entity;
import com.solderio.youeryuan.huiben.play.MyService3;
import com.solderio.youeryuan.utils.ToastUtil3;
import com.solderio.youeryuan.utils.XImageUtils;
import com.google.gson.Gson;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class WeekSong_Detail extends Activity implements CompoundButton.OnCheckedChangeListener {

    /**
     * Play URL from the detail response; it stays null until that response arrives, and play()
     * sends it as the "song" extra.
     */
    private String url;
    private ComponentName componentName;
    private TextView tv_teacherName;
    private ImageView iv_bookLogo;
    private TextView tv_title;
    private TextView tv_content;
    private Animation operatingAnim;
    /**
     * Handle to the detail request, kept so that onDestroy can cancel it if it is still running.
     */
    private Callback.Cancelable detailRequest;
    /**
     * These public static fields point at the views of the most recently created instance and are
     * replaced each time onCreate runs.
     */
    public static TextView tv_currentTime;
    public static TextView tv_sumTime;
    public static SeekBar skbProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weeksong_detail);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("课程详情");
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        iv_bookLogo = (ImageView) findViewById(R.id.iv_bookLogo);
        tv_currentTime = (TextView) findViewById(R.id.tv_currentTime);
        tv_sumTime = (TextView) findViewById(R.id.tv_sumTime);
        skbProgress = (SeekBar) findViewById(R.id.skbProgress);
        tv_teacherName = (TextView) findViewById(R.id.tv_teacherName);
        ImageView iv_forward = (ImageView) findViewById(R.id.btn_front);
        ImageView iv_next = (ImageView) findViewById(R.id.btn_next);

        CheckBox btn_start = (CheckBox) findViewById(R.id.btn_start);

        btn_start.setOnCheckedChangeListener(this);

        tv_content = (TextView) findViewById(R.id.tv_content);

        //加载数据
        int id = getIntent().getIntExtra("id", -1);
        String picUrl = getIntent().getStringExtra("picUrl");
        loadData(id, picUrl);

        //动画
        operatingAnim = AnimationUtils.loadAnimation(this, R.anim.tip);
        LinearInterpolator lin = new LinearInterpolator();
        // A linear interpolator keeps the animation at a constant speed instead of easing in and
        // out on each cycle.
        operatingAnim.setInterpolator(lin);
        if (operatingAnim != null) {
            iv_bookLogo.startAnimation(operatingAnim);
        }

        //音乐播放服务
        componentName = new ComponentName(this, MyService3.class);
    }

    private void play() {
        // The action string selects what MyService3 does, and the explicit component sends the
        // intent to that service.
        Intent intent = new Intent("service.play");
        intent.setComponent(componentName);
        intent.putExtra("song", url);
        startService(intent);
    }

    /**
     * 得到详情
     * PathVariable
     * 参数名	参数描述
     * id	课程id
     */
    private void loadData(int id, String picUrl) {
        RequestParams params = new RequestParams("http://api.example:8080/ParentService/classroom/" + id);

        detailRequest = x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("result---------", result);
                WeekSong_Detail_Entity entity = new Gson().fromJson(result, WeekSong_Detail_Entity.class);

                // Only error_code 0 fills the views and starts playback; any other code leaves the
                // screen unchanged and shows no message.
                if (entity.getError_code() == 0) {   //正常返回

                    WeekSong_Detail_Entity.DataBean.ClazzRoomBean room = entity.getData().getClazz_room();
                    String title = room.getTitle();
                    tv_title.setText(title);
                    url = room.getPlayurl();
                    room.getThumbnailimg();
                    // The cover image uses the picUrl passed in from the list, not an image URL
                    // from this response.
                    XImageUtils.display(iv_bookLogo, picUrl, true);
                    String description = room.getDescription();
                    tv_content.setText(description);
                    String speakername = room.getSpeakername();
                    tv_teacherName.setText("讲师：" + speakername);
                    // Playback starts as soon as the details arrive; url is assigned above, so the
                    // play intent carries it.
                    play();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                ToastUtil3.showToast(WeekSong_Detail.this, R.string.net_error);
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
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Intent intent = new Intent();
        intent.setComponent(componentName);
        // A checked box means paused, so the cover animation stops along with the audio;
        // unchecking sends restart and starts the animation again.
        if (isChecked) {  //暂停
            intent.setAction("service.pause");
            iv_bookLogo.clearAnimation();
        } else {
            intent.setAction("service.restart");
            iv_bookLogo.startAnimation(operatingAnim);
        }
        startService(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        //清除旋转动画
        if (operatingAnim != null) {
            iv_bookLogo.clearAnimation();
        }

        // Cancelling keeps a late response from updating views or starting playback after the
        // activity is gone.
        if (detailRequest != null) {
            detailRequest.cancel();
        }

        //关闭音乐播放服务
        if (componentName == null) {
            return;
        }
        // The stop intent is sent to the service even if playback was never started.
        Intent intent = new Intent("service.stop");
        intent.setComponent(componentName);
        startService(intent);
    }
}
