/*
 * Shows one speech-practice section and the child's progress on it, then routes taps to the video
 * player, the records screen and the rabbit-state screen. onCreate reads the section id and level
 * position from the launching Intent and sets up the embedded player before the views. It then
 * calls loadData, whose response fills the progress circles and counters, sets the player's source
 * and cover, and splits the training groups into an audio list and a video list. When that request
 * ends, successfully or not, the pet-state request follows. The lifecycle callbacks forward pause,
 * resume, rotation and back presses to the player, and onRestart reloads all data.
 */
package com.solderio.youeryuan.speech.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.solderio.youeryuan.GSYVideoPlayActivity;
import com.solderio.youeryuan.R;
import com.solderio.youeryuan.speech.SpeechListener;
import com.solderio.youeryuan.speech.adapter.SpeechCourseAdapter;
import com.solderio.youeryuan.speech.bean.SpeechCourseDetailBean;
import com.solderio.youeryuan.speech.widget.PercentCircle;
import com.solderio.youeryuan.speech.widget.StarList;
import com.solderio.youeryuan.utils.ShareUtil;
import com.solderio.youeryuan.utils.ToastUtil3;
import com.solderio.youeryuan.utils.XImageUtils;
import com.solderio.youeryuan.view.CustomProgressDialog;
import com.solderio.youeryuan.view.MyRecyclerView;
import com.google.gson.Gson;
import com.hpplay.common.utils.ScreenUtil;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Implements the course adapter click listener, so rows in either list call back into startVideo
 * here.
 */
public class SpeechCourseDetailActivity extends AppCompatActivity implements SpeechListener.CourseAdapterItemClickListener {

    private TextView tv_desc;
    private PercentCircle pc_timer;
    private PercentCircle pc_score;
    private TextView tv_carrotCount;
    private ImageView iv_carrot;
    private StarList sl;
    private TextView tv_starCount;
    private SpeechCourseAdapter adapter_audio;
    private SpeechCourseAdapter adapter_video;
    private ImageView iv_diamond;
    /**
     * Read from the Intent with -1 when the extra is absent; sent as the sectionId query parameter
     * and passed on to the records screen.
     */
    private int sectionId;
    /**
     * Filled by loadData; the analysis button plays it only when it is non-empty and ends with
     * ".mp4".
     */
    private String sectionAnalysis;
    private CustomProgressDialog cpd;
    private RelativeLayout rl_title;
    private TextView tv_state;
    private ImageView iv_state;
    /**
     * Set only in onPrepared, so it stays false until the embedded video has actually been
     * prepared; it gates the player release in onDestroy and the rotation handling in
     * onConfigurationChanged.
     */
    private boolean isPlay;
    /**
     * Toggled by onPause and onResume so that onConfigurationChanged ignores rotations while the
     * screen is in the background.
     */
    private boolean isPause;
    private StandardGSYVideoPlayer gsyVideoPlayer;
    private OrientationUtils orientationUtils;
    /**
     * Zero selects the title passed in the Intent; any other value is shown as a level number in
     * the title.
     */
    private int position;
    private TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake for the whole screen so video playback is not interrupted by the
        // screen timeout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_speech_course_detail);
        position = getIntent().getIntExtra("position",0);
        sectionId = getIntent().getIntExtra("sectionId", -1);
        cpd = new CustomProgressDialog(this, "加载中...", 0);
        // The warning image appears on every visit until its dialog has been dismissed once,
        // because the dismiss listener stores the "hasView" flag.
        if (!ShareUtil.getboolean("hasView", false)) {
            showWarningMsg();
        }
        // The player must exist before loadData runs, because its success callback calls
        // setUrlAndCover, which builds options into gsyVideoPlayer and uses orientationUtils;
        // initView must also run first so the callback finds the views set.
        initVideoPlayer();
        initView();
        loadData();
    }

    private void initView() {
        tv_title = findViewById(R.id.tv_title);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tv_analysis = (TextView) findViewById(R.id.tv_analysis);
        tv_analysis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // endsWith is case-sensitive: "intro.mp4" opens the player screen, while
                // "intro.MP4", an empty value or a value still unset before loadData returns shows
                // the not-uploaded toast.
                if (!TextUtils.isEmpty(sectionAnalysis) && sectionAnalysis.endsWith(".mp4")) {
                    Intent intent = new Intent(SpeechCourseDetailActivity.this, GSYVideoPlayActivity.class);
                    intent.putExtra("videoUrl", sectionAnalysis);
                    intent.putExtra("title","课程讲解");
                    startActivity(intent);
                } else {
                    Toast.makeText(SpeechCourseDetailActivity.this, "本课程还没有上传视频讲解", Toast.LENGTH_SHORT).show();
                }
            }
        });
        //描述
        tv_desc = (TextView) findViewById(R.id.tv_description);
        // For example, position 3 gives a title naming level 3, while position 0 uses the "title"
        // extra, which may be null if the caller did not supply it.
        if (position==0){
            //主线课显示课程名称
            String title = getIntent().getStringExtra("title");
            tv_title.setText(title);
        }else{
            //分支线显示哪一关
            tv_title.setText("口才练习第"+position+"关");
        }
        //奖章比例view
        sl = (StarList) findViewById(R.id.sl);
        //左上胡萝卜显示
        tv_carrotCount = (TextView) findViewById(R.id.tv_carrotCount);
        tv_starCount = (TextView) findViewById(R.id.tv_starCount);
        iv_carrot = (ImageView) findViewById(R.id.iv_carrot);
        tv_state = (TextView) findViewById(R.id.tv_state);
        iv_state = (ImageView) findViewById(R.id.iv_state);
        //得分比率显示
        pc_score = (PercentCircle) findViewById(R.id.pc_score);
        //完成时间比率显示
        pc_timer = (PercentCircle) findViewById(R.id.pc_timer);
        //音频列表
        MyRecyclerView rlv_audio = (MyRecyclerView) findViewById(R.id.rlv_audio);
        //视频列表
        MyRecyclerView rlv_video = (MyRecyclerView) findViewById(R.id.rlv_video);
        //左上角钻石颜色渐变
        iv_diamond = (ImageView) findViewById(R.id.iv_diamond);
        //学习记录 口才练习成绩界面
        TextView tv_record = (TextView) findViewById(R.id.tv_record);
        tv_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the practice-record list for the same section by forwarding sectionId.
                Intent intent = new Intent(SpeechCourseDetailActivity.this, SpeechVideoListActivity.class);
                intent.putExtra("sectionId", sectionId);
                startActivity(intent);
            }
        });
        // Each list gets its own LayoutManager (a new one is created again below), since
        // RecyclerView rejects a LayoutManager that is already attached to another RecyclerView.
        LinearLayoutManager layout = new LinearLayoutManager(this);
        layout.setAutoMeasureEnabled(true);
        rlv_audio.setLayoutManager(layout);
        rlv_audio.setHasFixedSize(true);
        // With nested scrolling off, scroll gestures inside the list are not dispatched to a
        // nested-scrolling parent.
        rlv_audio.setNestedScrollingEnabled(false);
        rlv_audio.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // Both adapters report row taps to this activity; the audio adapter also receives
        // passTimes later from loadData.
        adapter_audio = new SpeechCourseAdapter(this);
        adapter_audio.setListener(this);
        rlv_audio.setAdapter(adapter_audio);

        layout = new LinearLayoutManager(this);
        layout.setAutoMeasureEnabled(true);
        rlv_video.setLayoutManager(layout);
        rlv_video.setHasFixedSize(true);
        rlv_video.setNestedScrollingEnabled(false);
        rlv_video.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        adapter_video = new SpeechCourseAdapter(this);
        adapter_video.setListener(this);
        rlv_video.setAdapter(adapter_video);

    }


    private void initVideoPlayer() {
        gsyVideoPlayer = (StandardGSYVideoPlayer) findViewById(R.id.gsyVideoPlayer);
        orientationUtils = new OrientationUtils(this, gsyVideoPlayer);
        // Rotation stays disabled until onPrepared re-enables it, so turning the device before
        // playback starts does not switch to fullscreen.
        orientationUtils.setEnable(false);

        gsyVideoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Updates the orientation helper's state first, then opens the player's fullscreen
                // window with the action bar and status bar flags both true.
                orientationUtils.resolveByClick();
                //直接横屏
                gsyVideoPlayer.startWindowFullscreen(SpeechCourseDetailActivity.this, true, true);
            }
        });
        //修改视频全屏按钮大小位置
        gsyVideoPlayer.getFullscreenButton().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                //调用一次后马上删除监听，避免递归调用
                gsyVideoPlayer.getFullscreenButton().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int width = gsyVideoPlayer.getFullscreenButton().getMeasuredWidth();
                Log.d("width-height", width + "--" + gsyVideoPlayer.getFullscreenButton().getMeasuredHeight());
                ViewGroup.LayoutParams params = gsyVideoPlayer.getFullscreenButton().getLayoutParams();
                // Makes the button square and 20 px larger than its measured width; a measured
                // width of 60 gives 80 by 80.
                params.height = params.width = width + 20;
                gsyVideoPlayer.getFullscreenButton().setLayoutParams(params);
                //此时imageView的大小已经是一个控件的实际大小
                gsyVideoPlayer.getFullscreenButton().setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
        });

    }

    /**
     * Builds a fresh option set on each call and applies it to the same player through build, so a
     * reload replaces the previous URL and cover; the cover image is loaded in grayscale and
     * cropped to fill.
     */
    private void setUrlAndCover(String videoUrl, String cover) {
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        XImageUtils.displayGray(imageView, cover);
        GSYVideoOptionBuilder builder = new GSYVideoOptionBuilder();
        //缩略图 灰度显示
        builder.setThumbImageView(imageView)
                .setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setAutoFullWithSize(false)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setUrl(videoUrl)
                //是否边播放边缓存
                .setCacheWithPlay(false)
                .setVideoAllCallBack(new GSYSampleCallBack() {

                    // Rotation follows the player's isRotateWithSystem setting only from this
                    // point, and isPlay becomes true so onDestroy will release the player.
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                        //开始播放了才能旋转和全屏
                        orientationUtils.setEnable(gsyVideoPlayer.isRotateWithSystem());
                        isPlay = true;
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                        // Leaving fullscreen returns the screen to portrait through the
                        // orientation helper.
                        if (orientationUtils != null) {
                            orientationUtils.backToProtVideo();
                        }
                    }
                }).setLockClickListener(new LockClickListener() {
            @Override
            public void onClick(View view, boolean lock) {
                // Locking the screen disables orientation changes and unlocking re-enables them,
                // which keeps onConfigurationChanged from going fullscreen while locked.
                if (orientationUtils != null) {
                    //配合下方的onConfigurationChanged
                    orientationUtils.setEnable(!lock);
                }
            }
        }).build(gsyVideoPlayer);
    }

    /**
     * Runs from loadData's onFinished, so it follows every section request, including failed ones,
     * and is repeated on each reload.
     */
    private void loadRabbitState() {
        String url = "http://api.school-app.example:8080/ParentService/eloquence/rabbit/state";
        RequestParams params = new RequestParams(url);
        params.addHeader("token", ShareUtil.getString("token"));
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A missing or non-boolean "isHungry" counts as not hungry, choosing the
                    // second text and animation.
                    final boolean isHungry = jsonObject.optBoolean("isHungry", false);
                    if (isHungry) {
                        tv_state.setText("多多饿了");
                        XImageUtils.display(iv_state, "assets://speech_anim_hungry.gif");
                    } else {
                        tv_state.setText("多多美餐");
                        XImageUtils.display(iv_state, "assets://speech_anim_eat.gif");
                    }
                    // The listener captures this response's value, so the animation screen
                    // receives the state from the latest load; it is replaced on every successful
                    // reload.
                    iv_state.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(SpeechCourseDetailActivity.this,SpeechAnimActivity.class);
                            intent.putExtra("isHungry", isHungry);
                            startActivity(intent);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Failures are silent: the state text and image keep whatever a previous load set, or
            // their layout defaults.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void loadData() {
        // The progress dialog stays up until onFinished dismisses it, which happens after success,
        // error or cancellation alike.
        cpd.show();
        String urlPath = "http://api.school-app.example:8080/ParentService/eloquence/section/get?";
        RequestParams params = new RequestParams(urlPath);
        params.addQueryStringParameter("sectionId", String.valueOf(sectionId));
        params.addHeader("token", ShareUtil.getString("token"));
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("result---", result);
                Gson gson = new Gson();
                // The whole body is parsed into the bean; only code 0 is treated as success, and
                // any other code shows the server's msg text as a toast.
                SpeechCourseDetailBean bean = gson.fromJson(result, SpeechCourseDetailBean.class);
                int code = bean.getCode();
                if (code == 0) {
                    SpeechCourseDetailBean.Section section = bean.getSection();
                    sectionAnalysis = section.getSectionAnalysis();
                    int passTimes = section.getPassTimes();
                    String videoUrl = section.getVideoUrl();
                    int timer = section.getTimer();
                    // The timer arrives in seconds and is cut to whole minutes before being shown,
                    // so 150 seconds gives progress 2 and 59 seconds gives 0.
                    int minute = timer / 60;
                    pc_timer.setProgress(minute);
                    int starCount = section.getStarCount();
                    tv_starCount.setText(String.valueOf(starCount));//奖励奖章数
                    String description = section.getDescription();
                    int carotaCount = bean.getCarotaCount();
                    tv_carrotCount.setText(carotaCount + "篮");//萝卜数
                    // The full carrot image appears only for a count above zero; zero or a
                    // negative count shows the empty one.
                    if (carotaCount>0){
                        iv_carrot.setImageResource(R.drawable.speech_carrot_full);
                    }else{
                        iv_carrot.setImageResource(R.drawable.speech_carrot_empty);
                    }
                    //描述
                    tv_desc.setText(description);
                    //设置视频源 和获取缩略图
                    setUrlAndCover(videoUrl, section.getCover());


                    List<SpeechCourseDetailBean.TrainingGroupBean> trainingGroup = bean.getTrainingGroup();
                    int totalScore3 = 0;

                    List<SpeechCourseDetailBean.TrainingGroupBean> videoList = new ArrayList<>();
                    List<SpeechCourseDetailBean.TrainingGroupBean> audioList = new ArrayList<>();

                    // Groups of type 2 go to the video list and all other types to the audio list,
                    // while every group's totalStar is added to the score total regardless of
                    // type.
                    for (SpeechCourseDetailBean.TrainingGroupBean trainingGroupBean : trainingGroup) {
                        int totalStar = trainingGroupBean.getTotalStar();
                        totalScore3 += totalStar;
                        int type = trainingGroupBean.getType();
                        if (type == 2) {
                            videoList.add(trainingGroupBean);
                        } else {
                            audioList.add(trainingGroupBean);
                        }
                    }

                    //插入游戏获取胡萝卜
                    if (videoList.size() > 0) {
                        SpeechCourseDetailBean.TrainingGroupBean groupBean = new SpeechCourseDetailBean.TrainingGroupBean();
                        groupBean.setPoint("获取胡萝卜");
                        groupBean.setTitle("【游戏】上传口才练习视频获取胡萝卜");
                        groupBean.setType(2);
                        groupBean.setId(-1);
                        videoList.add(groupBean);
                    }
                    adapter_audio.setTimes(passTimes);
                    adapter_audio.setData(audioList);
                    adapter_video.setData(videoList);
                    // passTimes 1, 2 and 3 pick diamond images 0, 1 and 2; any other value,
                    // including 0 or 4 and above, falls to diamond image 3.
                    switch (passTimes) {
                        case 1:
                            iv_diamond.setImageResource(R.drawable.speech_diamond_0);
                            break;
                        case 2:
                            iv_diamond.setImageResource(R.drawable.speech_diamond_1);
                            break;
                        case 3:
                            iv_diamond.setImageResource(R.drawable.speech_diamond_2);
                            break;
                        default:
                            iv_diamond.setImageResource(R.drawable.speech_diamond_3);
                            break;
                    }

                    int personalScore3 = section.getPoint();
                    // The total is the star sum times 300; with groups of 2 and 3 stars the total
                    // is 1500, so a point of 750 is passed against 1500.
                    pc_score.setProgressByTotal(personalScore3, totalScore3 * 100 * 3);


                } else {
                    String msg = bean.getMsg();
                    Toast.makeText(SpeechCourseDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                // Network failures show a generic error toast; the views keep the values from any
                // earlier load.
                ToastUtil3.showToast(SpeechCourseDetailActivity.this, R.string.net_error);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Loading the pet state here chains the two requests, so the second never starts
                // before the first has ended.
                cpd.dismiss();
                //获取多多状态
                loadRabbitState();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The screen is returned to portrait first; if the player was in its fullscreen window,
        // backFromWindowFull closes that and the press is consumed without leaving the activity.
        if (orientationUtils != null) {
            orientationUtils.backToProtVideo();
        }
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        // Pauses whichever player is current, which may be the fullscreen copy, before the
        // activity pauses.
        gsyVideoPlayer.getCurrentPlayer().onVideoPause();
        super.onPause();
        isPause = true;
    }

    @Override
    protected void onResume() {
        // The false argument resumes without seeking, and isPause is cleared so rotation handling
        // works again.
        gsyVideoPlayer.getCurrentPlayer().onVideoResume(false);
        super.onResume();
        isPause = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The current player is released only if a video was ever prepared; the orientation
        // listener is released in every case.
        if (isPlay) {
            gsyVideoPlayer.getCurrentPlayer().release();
        }
        if (orientationUtils != null)
            orientationUtils.releaseListener();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //如果旋转了就全屏
        if (isPlay && !isPause) {
            gsyVideoPlayer.onConfigurationChanged(this, newConfig, orientationUtils, true, true);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning from the player, records or animation screen reloads the section, so counts,
        // scores and the pet state reflect what happened there; the player source is rebuilt as
        // well.
        loadData();
    }

    @Override
    public void startVideo(String url, String title,int id) {
        // An empty or null URL stops here with a toast; otherwise the player screen receives the
        // title, URL and training id.
        if (TextUtils.isEmpty(url)){
            ToastUtil3.showToast(this,"视频内容还没有上传,请联系我们");
            return;
        }
        Intent intent = new Intent(this, GSYVideoPlayActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("videoUrl", url);
        intent.putExtra("trainingId", id);
        startActivity(intent);
    }

    /**
     * Shows the warning image in a dialog sized to six sevenths of the screen width, for example
     * 925 px on a 1080 px wide screen after integer division.
     */
    private void showWarningMsg() {

        ScreenUtil.getScreenHeight(this);
        int width = ScreenUtil.getScreenWidth(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.dialog);
        final ImageView imageView = new ImageView(this);
        imageView.setImageResource(R.drawable.speech_toast);
        builder.setView(imageView);
        final AlertDialog dialog = builder.create();
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = width * 6 / 7;
        dialog.getWindow().setAttributes(params);
        // Any dismissal, whether by tapping the image, pressing back or touching outside, stores
        // the flag, so the dialog is not shown again.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                ShareUtil.putboolean("hasView", true);
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

    }


    /**
     * Its single View parameter matches the form required for a click handler named in a layout's
     * onClick attribute; it opens the web page screen with a help title and a fixed help address.
     */
    public void help(View view) {
        Intent intent = new Intent(this, WebTitleActivity.class);
        intent.putExtra("title", "投屏帮助");
        intent.putExtra("url", "http://cdn.hpplay.com.cn/h5/app/helpGuide.html");
        startActivity(intent);
    }

}
