/*
 * Shows a full-screen pet animation screen that keeps the screen on. It shows either a random GIF
 * from a list of asset paths or a hungry GIF, depending on the launching intent. Looped background
 * music plays from onResume until onPause. On create, and again on each restart, it fetches the
 * carrot balance. It shows the raw number, and passes a clamped count to CarrotAnimView. When the
 * pet is hungry and carrots exist, it posts a feed request; on success it clears the hungry flag,
 * both in memory and in ShareUtil, and shows the eating GIF.
 */
package com.solderio.youeryuan.speech.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.speech.SoundUtils;
import com.solderio.youeryuan.speech.widget.CarrotAnimView;
import com.solderio.youeryuan.utils.ShareUtil;
import com.solderio.youeryuan.utils.XImageUtils;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SpeechAnimActivity extends AppCompatActivity {

    private ImageView iv_state;
    /**
     * Index of the anim_state entry shown last, so the next random pick can reject a repeat. It
     * starts at -1, so the first pick is never rejected.
     */
    private int currentPosition = -1;
    private String[] anim_state;
    private CarrotAnimView cav;
    /**
     * Taken from the intent and set to false after a successful feed. The tap handlers and the
     * carrot-count callback read it.
     */
    private boolean isHungry;
    /**
     * After loading, this holds the clamped count given to cav, not the server value. For example,
     * a server value of 5 shows "5" in the text but stores 2. A server value of 0 while not hungry
     * stores 1. It stays 0 until the first response arrives.
     */
    private int carotaCount;
    private TextView tv_carrotCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen(this);
        setContentView(R.layout.activity_speech_anim);
        // Runs after setContentView because it reads the first child of the content frame. Before
        // inflation that child is null and the method returns without effect.
        setFitsSystemWindows(SpeechAnimActivity.this, true);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        isHungry = getIntent().getBooleanExtra("isHungry", false);
        initView();
        // The random pick draws from the whole array, the eating entry included. The carrot tap
        // reads the eating entry by position length - 1, so new entries must go before it.
        anim_state = new String[]{
                "assets://" + "speech_anim_" + "dance.gif",
                "assets://" + "speech_anim_" + "sing.gif",
                "assets://" + "speech_anim_" + "sleep.gif",
                "assets://" + "speech_anim_" + "read.gif",
                "assets://" + "speech_anim_" + "happy.gif",
                //吃饭要放到最后
                "assets://" + "speech_anim_" + "eat.gif"};
        Log.d("isHungry---", isHungry + "");
        if (!isHungry) {
            setImageRandom();
        } else {
            XImageUtils.display(iv_state, "assets://speech_anim_hungry.gif");
        }
        // The request is asynchronous, so carotaCount is still 0 here and the carrot tap does
        // nothing until the callback runs.
        loadCarrotCount();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starting the music here and stopping it in onPause limits it to the time the activity is
        // in the foreground.
        SoundUtils.playLongSoundByMedia(R.raw.speech_anim_backgroundmusic);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SoundUtils.stopLongMedia();
    }

    /**
     * Draws an index in [0, length) and calls itself again while the draw equals currentPosition.
     * With six entries, each draw repeats the current one with a chance of 1 in 6.
     */
    private void setImageRandom() {
        Random random = new Random();
        int i = random.nextInt(anim_state.length);
        Log.d("i---", String.valueOf(i));
        //保证两次的随机数不一样
        if (currentPosition != i) {
            currentPosition = i;
            //显示随机的图片
            XImageUtils.display(iv_state, anim_state[currentPosition]);
        } else {
            setImageRandom();
        }
    }

    private void initView() {
        iv_state = (ImageView) findViewById(R.id.iv_state);
        //点击事件，播放随机的图片,图片的控件一设置点击事件
        iv_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While hungry, a tap only replays the hungry voice and leaves the GIF unchanged.
                if (isHungry) {
                    SoundUtils.playSoundByMedia(R.raw.speech_voice_hungry);
                } else {
                    setImageRandom();
                    SoundUtils.playSoundByMedia(R.raw.maopaoanniu);
                }
            }
        });
        cav = (CarrotAnimView) findViewById(R.id.cav);
        cav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This tests the clamped count. Once the count has loaded while not hungry, it is
                // at least 1, so the eating GIF and happy voice play. When it is zero, only a
                // hungry pet reacts.
                if (carotaCount > 0) {
                    //当点击胡萝卜的时候播放一张吃饭的图片
                    XImageUtils.display(iv_state, anim_state[anim_state.length - 1]);
                    SoundUtils.playSoundByMedia(R.raw.speech_voice_happy);
                } else {
                    if (isHungry) {
                        SoundUtils.playSoundByMedia(R.raw.speech_voice_hungry);
                    }
                }
            }
        });
        //点击事件过渡到获得视频的页面
        ImageView iv_get = (ImageView) findViewById(R.id.iv_get);
        iv_get.setOnClickListener(v -> {
            // Returning from this screen triggers onRestart, which reloads the carrot count.
            startActivity(new Intent(SpeechAnimActivity.this, SpeechVideoListActivity.class));
        });
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(v -> finish());

        tv_carrotCount = (TextView) findViewById(R.id.tv_carrotCount);
    }

    private void loadCarrotCount() {
        RequestParams requestParams = new RequestParams("http://app.school-service.example:8080/ParentService/eloquence/carota-surplus");
        // The saved login token goes in a header; the response is parsed below as JSON with a
        // carotaCount field.
        requestParams.addHeader("token", ShareUtil.getString("token"));
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("result---", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // optInt yields 0 when the key is missing, so a missing field is treated as no
                    // carrots.
                    carotaCount = jsonObject.optInt("carotaCount");
                    // The text shows the server value before clamping.
                    tv_carrotCount.setText(carotaCount + "");
                    // cav never receives more than 2.
                    if (carotaCount > 2) {
                        carotaCount = 2;
                    }
                    if (!isHungry) {//如果没饿，胡萝卜可以显示1个
                        // A pet that is not hungry always gets one carrot drawn, even with a zero
                        // balance.
                        if (carotaCount == 0) {
                            carotaCount = 1;
                        }
                    }
                    cav.setCount(carotaCount);
                    // Showing a carrot to a hungry pet counts as feeding it, so the feed request
                    // is posted right away.
                    if (isHungry && carotaCount > 0) {
                        feed();//如果饿了显示了胡萝卜，认为去喂了胡萝卜，就调用喂的接口
                    }
                    if (isHungry && carotaCount == 0) {//饿了后也要显示gif
                        XImageUtils.display(iv_state, "assets://speech_anim_hungry.gif");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network error is only logged, and the previous count stays in place (0 on the
                // first load).
                ex.printStackTrace();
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
        // Refetches after the activity was stopped, for example on return from the video list. If
        // the pet is still hungry and has carrots, this posts another feed.
        loadCarrotCount();
    }

    private void feed() {
        RequestParams requestParams = new RequestParams("http://app.school-service.example:8080/ParentService/eloquence/carota-eating?");
        requestParams.addHeader("token", ShareUtil.getString("token"));
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only code 0 counts as success. Any other code leaves the pet hungry, so the
                    // next refetch tries again.
                    if (jsonObject.optInt("code") == 0) {
                        SoundUtils.playSoundByMedia(R.raw.speech_voice_happy);
                        //去喂胡萝卜后记得把饿了的情况改回来
                        isHungry = false;
                        // Stores false under the key isHungry, so the cleared state outlives this
                        // activity.
                        ShareUtil.putboolean("isHungry", isHungry);
                        //喂了胡萝卜后显示gif动画
                        XImageUtils.display(iv_state, "assets://speech_anim_eat.gif");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /*沉浸式状态栏*/
    @SuppressWarnings("ResourceType")
    public static void setFitsSystemWindows(Activity activity, boolean fits) {
        // The root view is the first child of the content frame, which is null before
        // setContentView.
        ViewGroup mContentView = (ViewGroup) activity.findViewById(Window.ID_ANDROID_CONTENT);
        View rootView = mContentView.getChildAt(0);

        if (rootView == null) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            rootView.setFitsSystemWindows(fits);
        }
    }

    private void fullScreen(Activity activity) {
        //4.4以上版本开启
        if (Build.VERSION.SDK_INT >= 19) {
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = activity.getWindow();
                View decorView = window.getDecorView();
                //两个 flag 要结合使用，表示让应用的主体内容占用系统状态栏的空间
                int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                decorView.setSystemUiVisibility(option);
                // Without this flag, setStatusBarColor has no effect.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                Window window = activity.getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                int flagTranslucentStatus = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                // OR-ing into the existing flags keeps any window flags already set.
                attributes.flags |= flagTranslucentStatus;
                window.setAttributes(attributes);
            }
        }
    }

}
