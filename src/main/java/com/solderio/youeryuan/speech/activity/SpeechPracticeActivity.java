/*
 * Runs a speaking-practice screen: it loads a group's training items and the scoring standards
 * over HTTP, lists the items in a RecyclerView, and lets the child hear each item's sample audio,
 * record themselves, replay the recording and get scored. One MediaPlayer, one Ise evaluator and
 * one MyAudioRecorder are shared by every row. The fields currentPosition and pageMode decide
 * which row is active, and whether rows play one after another (PLAY_ALL, FOLLOW_READ) or wait for
 * taps (PLAY_SINGLE). Row changes are driven by notifyItemChanged with small integer payloads,
 * which the adapter's payload bind turns into actions such as starting the record timer or
 * submitting a score. The player and evaluator exist only after the permission check in request()
 * passes, and pass marks come from list_pop at index level, which loadLevel fills after the
 * training list request ends.
 */
package com.solderio.youeryuan.speech.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.speech.Ise;
import com.solderio.youeryuan.speech.MyAudioRecorder;
import com.solderio.youeryuan.speech.SoundUtils;
import com.solderio.youeryuan.speech.SpeechListener;
import com.solderio.youeryuan.speech.adapter.CenterLayoutManager;
import com.solderio.youeryuan.speech.adapter.PopAdapter;
import com.solderio.youeryuan.speech.adapter.StarAdapter;
import com.solderio.youeryuan.speech.bean.LevelBean;
import com.solderio.youeryuan.speech.bean.SpeechLearnBean;
import com.solderio.youeryuan.speech.widget.MyDialog;
import com.solderio.youeryuan.speech.widget.MyRadioButton;
import com.solderio.youeryuan.speech.widget.NewStarList;
import com.solderio.youeryuan.speech.widget.ReplayRadioButton;
import com.solderio.youeryuan.utils.ShareUtil;
import com.solderio.youeryuan.utils.ToastUtil3;
import com.solderio.youeryuan.utils.XImageUtils;
import com.solderio.youeryuan.view.CustomProgressDialog;
import com.solderio.youeryuan.view.MyRecyclerView;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Acts as its own listener for the evaluator callbacks, for player completion and preparation, and
 * for the mode and setting buttons, so all these callbacks read and write the same shared fields.
 */
public class SpeechPracticeActivity extends AppCompatActivity implements SpeechListener.IseListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,View.OnClickListener{




    /**
     * Message codes for the handler: ADAPTER_FLUSH rebinds the whole list, and ADAPTER_FLUSH_ITEM
     * rebinds one row with arg1 as its position and arg2 as the payload event.
     */
    private static final int ADAPTER_FLUSH = 1;
    private static final int ADAPTER_FLUSH_ITEM = 2;

    /**
     * Created on the main thread. Besides these messages it is used throughout to post delayed
     * work, mostly 100 ms gaps that let a rebind finish before the next payload or click reaches a
     * row; onDestroy clears it.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ADAPTER_FLUSH:
                    adapter.notifyDataSetChanged();
                    break;
                case ADAPTER_FLUSH_ITEM:
                    int position = msg.arg1;
                    int event = msg.arg2;
                    adapter.notifyItemChanged(position, event);
                    break;
                default:
                    break;
            }
        }
    };

    private RecyclerView rlv;
    private CenterLayoutManager centerLayoutManager;

    /**
     * Scoring standards from loadLevel; the entry at index level supplies the pass mark for stars
     * and the id and score that submit sends.
     */
    private List<LevelBean.StandardsBean> list_pop;

    private PopupWindow popupWindow;
    /**
     * Index into list_pop, read from ShareUtil on start (default 0) and replaced when an entry is
     * picked in the settings popup.
     */
    private int level;
    private LinearLayout ll_parent;
    /**
     * Adapter position of the highlighted row; only this row shows its button group, and in the
     * auto modes it is the row being played.
     */
    private int currentPosition = 0;

    private MyAudioRecorder myAudioRecorder;
    private Ise ise;
    private RadioGroup rg_container;
    private MediaPlayer mp;
    /**
     * The same list object is handed to the adapter, so star counts and points written through
     * either reference are seen by both.
     */
    private List<SpeechLearnBean.TrainingList> trainingList;
    private SpeechLearnAdapter adapter;
    /**
     * Values for pageMode. PLAY_ALL plays each row's sample audio in turn, FOLLOW_READ plays each
     * row's saved recording in turn, and PLAY_SINGLE leaves playback to the row buttons; both auto
     * modes fall back to PLAY_SINGLE at the last row.
     */
    private static final int PLAY_ALL = 1;
    private static final int FOLLOW_READ = 2;
    private static final int PLAY_SINGLE = 3;
    /**
     * Type of the item whose recording last started; it is passed to the score dialog.
     */
    private int currentType = 1;
    /**
     * Starts in PLAY_SINGLE, so no row plays by itself until a mode button is pressed.
     */
    private int pageMode = 3;
    private MyDialog myDialog;
    /**
     * True from the moment playAudio queues a source until completion or stopPlay; the play button
     * uses it to choose between start and stop.
     */
    boolean isPlaying = false;
    boolean isRecording = false;
    /**
     * Set by playLocal so that the current playback is known to be the user's own recording rather
     * than sample audio.
     */
    private boolean isRePlay = false;
    /**
     * Set when the record timer runs out; the next playback completion in PLAY_SINGLE consumes it
     * to show the score dialog.
     */
    private boolean isCompleted = false;
    private boolean isFirst = true;
    private CustomProgressDialog customProgressDialog;
    private int pass_times;
    /**
     * True when the screen was opened with an audio extra. It makes the first completion autoplay
     * the current row, and it silences the lock hint sound until a row button clears it.
     */
    private boolean isReadOpen = false;
    /**
     * Number of stars that make one full round of an item; loadData forces it to at least 1
     * because it is used as a modulo divisor.
     */
    private int trainingCount;
    /**
     * Latest evaluation result from score(); reset to 0 before each recording and after payload 5
     * submits it.
     */
    private int total_score = 0;
    private long total_time = 0;
    /**
     * Lets the score dialog's dismiss listener tell a dismissal from error() apart from a normal
     * close.
     */
    private boolean recordError = false;

    /**
     * 初始化
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while audio plays or records.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_speech_learn);
        level = ShareUtil.getInt("level", 0);
        myDialog = new MyDialog(SpeechPracticeActivity.this);
        myDialog.setCanceledOnTouchOutside(false);
        myDialog.setCancelable(false);
        // Every close of the score dialog, except one caused by error(), sends payload 5 to the
        // current row, which submits the score and updates the stars. The flag is reset so the
        // next close behaves normally, and any sound started by SoundUtils is stopped.
        myDialog.setOnDismissListener(dialog -> {
            if (recordError) {
                recordError = false;
            } else {
                adapter.notifyItemChanged(currentPosition, 5);
            }
            SoundUtils.stopMedia();
        });
        customProgressDialog = new CustomProgressDialog(this, "加载中...", 0);
        initView();
        // Permissions are checked before the data loads; the player and evaluator are created only
        // once all are granted, either here or in onRequestPermissionsResult.
        request();
        int groupId = getIntent().getIntExtra("groupId", -1);
        // Star slots per round handed to each row's StarAdapter; defaults to 1.
        pass_times = getIntent().getIntExtra("pass_times", 1);
        loadData(groupId);
    }

    /**
     * 初始化MP和Ise
     */
    private void initMediaAndIse() {
        // Sample audio and recordings both go through this one player; its listeners start
        // playback once prepared and drive the auto modes on completion.
        mp = new MediaPlayer();
        mp.setOnCompletionListener(this);
        mp.setOnPreparedListener(this);
        ise = new Ise(this);
        ise.setIseListener(this);
        myAudioRecorder = new MyAudioRecorder();
        // With an audio extra, that audio plays first and its completion triggers the row
        // autoplay. Without one, payload 6 reaches the current row after 100 ms and clicks its
        // play button.
        String audio = getIntent().getStringExtra("audio");
        if (!TextUtils.isEmpty(audio)) {
            isReadOpen = true;
            playAudio(audio);
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyItemChanged(currentPosition, 6);
                }
            }, 100);
        }
    }

    private void initView() {
        ll_parent = findViewById(R.id.ll_parent);
        ImageView iv_back = findViewById(R.id.iv_back);
        // Payload 4 stops the current row's record button before the screen closes.
        iv_back.setOnClickListener(v -> {
            if (adapter != null) {
                adapter.notifyItemChanged(currentPosition, 4);
            }
            finish();
        });
        rg_container = findViewById(R.id.rg_container);
        RadioButton rb_allPlay = findViewById(R.id.rb_allPlay);
        RadioButton rb_followRead = findViewById(R.id.rb_followRead);
        RadioButton rb_single = findViewById(R.id.rb_single);
        rb_allPlay.setOnClickListener(this);
        rb_followRead.setOnClickListener(this);
        rb_single.setOnClickListener(this);
        ImageView iv_setting = findViewById(R.id.iv_setting);
        iv_setting.setOnClickListener(this);
        rlv = findViewById(R.id.rlv);
        // Kept in a field for the smoothScrollToPosition calls that bring the active row into
        // view.
        centerLayoutManager = new CenterLayoutManager(this);
        rlv.setLayoutManager(centerLayoutManager);
        adapter = new SpeechLearnAdapter();
        rlv.setAdapter(adapter);
    }

    private void loadData(int groupId) {
        // The progress dialog stays up through both requests; loadLevel dismisses it when it
        // finishes.
        customProgressDialog.show();
        RequestParams params = new RequestParams("http://api.example:8080/ParentService/eloquence/training/get?");
        params.addQueryStringParameter("groupId", String.valueOf(groupId));
        // The saved token goes in a header; the group id is -1 when the intent carries none.
        params.addHeader("token", ShareUtil.getString("token"));
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("result---", result);
                Gson gson = new Gson();
                SpeechLearnBean bean = gson.fromJson(result, SpeechLearnBean.class);
                int code = bean.getCode();
                // Only code 0 fills the list; otherwise the adapter stays empty.
                if (code == 0) {
                    trainingCount = bean.getTrainingCount();
                    // A zero count would make the star modulo checks throw ArithmeticException, so
                    // it becomes 1, which means every star completes a round.
                    if (trainingCount == 0) {
                        trainingCount = 1;
                    }
                    trainingList = bean.getTrainingList();
                    adapter.setData(trainingList);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            // Runs after success and after error alike, so the scoring standards are requested
            // whatever happened to the training list.
            @Override
            public void onFinished() {
                loadLevel();
            }
        });
    }

    /**
     * 评测回调
     */
    @Override
    public void score(int value, int type, long time) {
        // Called by the evaluator with its result. Only the value and time are kept; onCompletion
        // reads total_score later to fill the dialog.
        isRecording = false;
        total_score = value;
        total_time = time;
    }

    @Override
    public void error(String errorInfo) {
        // Marks the dismissal as an error before dismissing, so the dismiss listener skips
        // submitting a score for this attempt.
        recordError = true;
        isRecording = false;
        myDialog.dismiss();
        Toast.makeText(getApplicationContext(), "评测异常，请再次评测\n" + errorInfo, Toast.LENGTH_SHORT).show();

    }

    /**
     * 显示评测界面并赋分
     */
    private void showMyDialog(int score) {
        int recommend = list_pop.get(level).getScore();
        myDialog.showScore(score, recommend);
    }


    @Override
    public void onCompletion(MediaPlayer mp) {
        // The auto modes advance one row and rebind, and the rebind of the new current row starts
        // its audio, so playback chains row by row. At the last row the mode drops to PLAY_SINGLE,
        // payload 3 clears the row's checked button, and flush(0) returns the highlight to the
        // first row.
        isPlaying = false;
        isRePlay = false;
        switch (pageMode) {
            case PLAY_ALL:
                if (currentPosition == trainingList.size() - 1) {
                    setMode();
                    ToastUtil3.showToast(this, "当前课程已全部播放完毕");
                    adapter.notifyItemChanged(currentPosition, 3);
                    adapter.flush(0);
                } else {
                    currentPosition++;
                    adapter.notifyDataSetChanged();
                }
                break;
            case FOLLOW_READ:
                if (currentPosition == trainingList.size() - 1) {
                    setMode();
                    ToastUtil3.showToast(this, "当前录音已全部播放完毕");
                    adapter.notifyItemChanged(currentPosition, 3);
                    adapter.flush(0);
                } else {
                    currentPosition++;
                    adapter.notifyDataSetChanged();
                }
                break;
            case PLAY_SINGLE:
                // After the opening audio, payload 6 clicks this row's play button once.
                if (isReadOpen) {
                    adapter.notifyItemChanged(currentPosition, 6);
                }
                adapter.notifyItemChanged(currentPosition, 3);
                // isCompleted means this completion ended the replay that follows a finished
                // recording. The dialog gets type 1 for a zero score and 2 otherwise, plus the
                // level's pass mark; closing it later sends payload 5.
                if (isCompleted) {
                    isCompleted = false;
                    int type = 2;
                    if (total_score == 0) {
                        type = 1;
                    }
                    int point = list_pop.get(level).getScore();
                    myDialog.showMyDialog(type, total_score, point, currentType);
                }
                break;
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // playAudio only prepares asynchronously, so playback starts here once the source is
        // ready.
        Log.d("duration", String.valueOf(mp.getDuration()));
        mp.start();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.rb_allPlay:
                // Pressing the active auto mode again stops it: playback and recording stop, the
                // mode returns to PLAY_SINGLE, and the highlight goes back to row 0 without
                // starting anything.
                if (pageMode == PLAY_ALL) {
                    stopAction();
                    setMode();
                    adapter.notifyItemChanged(currentPosition, 3);
                    currentPosition = 0;
                    adapter.notifyDataSetChanged();
                    rlv.scrollToPosition(0);
                } else {
                    // Switching into an auto mode rebinds from row 0, and that rebind starts
                    // playing row 0.
                    rlv.scrollToPosition(0);
                    changeMode(PLAY_ALL);
                }
                break;
            case R.id.rb_followRead:
                if (pageMode == FOLLOW_READ) {
                    stopAction();
                    setMode();
                    adapter.notifyItemChanged(currentPosition, 3);
                    currentPosition = 0;
                    adapter.notifyDataSetChanged();
                    rlv.scrollToPosition(0);
                } else {
                    rlv.scrollToPosition(0);
                    changeMode(FOLLOW_READ);
                }
                break;
            case R.id.rb_single:
                changeMode(PLAY_SINGLE);
                break;
            case R.id.iv_setting:
                showPop();
                break;
            default:
                break;
        }
    }

    /**
     * 改变模式自动播放
     *
     * @param mode 模式值
     */
    private void changeMode(int mode) {
        // The mode is set before the rebind so that onBindViewHolder for row 0 sees it and starts
        // autoplay in PLAY_ALL or FOLLOW_READ.
        pageMode = mode;
        stopAction();
        currentPosition = 0;
        adapter.notifyDataSetChanged();

    }

    private void stopAction() {
        // Both stops use mp and ise, so they depend on initMediaAndIse having run.
        stopPlay();
        stopRecord();
    }

    /**
     * 开始录音评测
     */
    private void startRecord(String content, int type, int id, int time) {
        // Playback is stopped first, so playing and scored recording are never active together.
        stopPlay();
        isRecording = true;
        ise.start(content, type, id, time);
    }

    private void starRecord(int id) {
        // Unscored recording through MyAudioRecorder, keyed by the item id, used for the tries
        // that are not evaluated.
        stopPlay();
        isRecording = true;
        myAudioRecorder.startRecord(id);
    }

    /**
     * 停止录音评测
     */
    private void stopRecord() {
        // Stops both recorders whichever one is running.
        isRecording = false;
        myAudioRecorder.stopRecord();
        ise.stopToPares();
    }

    /**
     * 停止播放
     */
    private synchronized void stopPlay() {
        // The method is synchronized on the activity, the same lock the playAudio thread and
        // onDestroy take, so a reset cannot interleave with setDataSource or release.
        isPlaying = false;
        isRePlay = false;
        if (mp.isPlaying()) {
            mp.stop();
        }
        mp.reset();
    }

    /**
     * 播放音频
     */
    private void playAudio(final String tAudio) {
        // Empty audio only shows a hint. Any recording is stopped before a new source loads.
        if (TextUtils.isEmpty(tAudio)) {
            ToastUtil3.showToast(this, "还没有音频哦");
            return;
        }
        stopRecord();
        // Reset, setDataSource and prepareAsync run on a separate thread under the activity lock;
        // the null check covers a player already released by onDestroy.
        new Thread() {
            @Override
            public void run() {
                super.run();
                synchronized (SpeechPracticeActivity.this) {
                    if (mp == null) {
                        return;
                    }
                    mp.reset();
                    try {
                        // isPlaying is set before preparation finishes, so a second tap during
                        // loading already takes the stop branch of the play button.
                        isPlaying = true;
                        mp.setDataSource(tAudio);
                        mp.prepareAsync();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    private void playLocal(int id) {
        // Recordings are looked up as external storage plus /msc/<id>.wav; for example, id 42
        // gives .../msc/42.wav. The FOLLOW_READ branch builds the same path.
        String audioPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/msc/" + id + ".wav";
        Log.d("audioPath", audioPath);
        File file = new File(audioPath);
        if (!file.exists()) {
            ToastUtil3.showToast(this, "你还没有练习这道题哦");
            return;
        }
        // Set before playAudio so the play and replay buttons treat this playback as the
        // recording.
        isRePlay = true;
        playAudio(audioPath);
    }

    private void setMode() {
        // Stopping an auto mode and pressing any row button both return to PLAY_SINGLE through
        // this.
        pageMode = PLAY_SINGLE;
    }

    @Override
    public void onBackPressed() {
        if (adapter != null) {
            // Like the back icon, payload 4 stops the current row's record button before leaving.
            adapter.notifyItemChanged(currentPosition, 4);
        }
        super.onBackPressed();
    }

    /**
     * 销毁
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending delayed rebinds and clicks are dropped so that none runs after the activity is
        // gone.
        handler.removeCallbacksAndMessages(null);
        if (myAudioRecorder != null) {
            myAudioRecorder.stopRecord();
        }
        // Released under the same lock as playAudio and then set to null, which makes a
        // still-running playAudio thread return early.
        synchronized (this) {
            if (mp != null) {
                mp.stop();
                mp.release();
                mp = null;
            }
        }

        if (ise != null) {
            ise.stop();
            ise.destroy();
        }
    }

    /**
     * Each row shows an item's picture, text, score and stars, plus three buttons: play sample,
     * record, and replay recording. Full binds set up listeners and autoplay, and payload binds
     * carry event codes 1 to 7 sent by the activity.
     */
    private class SpeechLearnAdapter extends RecyclerView.Adapter<SpeechLearnAdapter.SpeechLearnViewHolder> {

        private List<SpeechLearnBean.TrainingList> list;
        /**
         * Rotation animation started on the play button when a new row is picked by tapping.
         */
        private final Animation animation;

        public SpeechLearnAdapter() {
            animation = AnimationUtils.loadAnimation(SpeechPracticeActivity.this, R.anim.anim_rotate_play);
        }

        @NonNull
        @Override
        public SpeechLearnViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.activity_speech_learn_item, parent, false);
            return new SpeechLearnViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull SpeechLearnViewHolder holder, int position, @NonNull List<Object> payloads) {
            // Without payloads the default full bind runs; otherwise each payload is an int event
            // code applied to the row already bound.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                for (Object object : payloads) {
                    int event = (int) object;
                    switch (event) {
                        // Event 1 shows the row's stored point and stops the record animation. If
                        // the point reaches the level's pass mark it adds one star and animates
                        // that star; for example, count 1 becomes 2 and star index 1 is refreshed.
                        case 1:
                            if (holder.tv_score.getVisibility() == View.GONE) {
                                holder.tv_score.setVisibility(View.VISIBLE);
                            }
                            SpeechLearnBean.TrainingList list = this.list.get(position);
                            int score = list.getPoint();
                            holder.tv_score.setText(score+"分");
                            holder.rb_record.stop();
                            int passMark = list_pop.get(level).getScore();
                            if (score >= passMark) {
                                int starCount = list.getStarCount();
                                starCount+=1;
                                list.setStarCount(starCount);
                                holder.nsl.setCount(starCount);
                                StarAdapter mAdapter = (StarAdapter) holder.mrlv.getAdapter();
                                mAdapter.notifyItemChanged(starCount-1,1);
                            }
                            break;
                        case 2:
                            // Event 2 starts the record button's timer with the row's record time.
                            int time = this.list.get(position).getRecordTime();
                            holder.rb_record.setTimerAndPosition(time, position);
                            holder.rb_record.start();
                            break;
                        case 3:
                            // Event 3 unchecks all three buttons of the row.
                            holder.rb_group.clearCheck();
                            break;
                        case 4:
                            // Event 4 stops the record button; it is sent before the screen
                            // closes.
                            Log.d("stop----","stop");
                            holder.rb_record.stop();
                            break;
                        case 5: //评测完成
                            // Event 5 is sent when the score dialog closes. It submits total_score
                            // with the row's id and its record time, then updates the stars.
                            SpeechLearnBean.TrainingList trainingList = this.list.get(position);
                                submit(total_score, this.list.get(position).getId(), trainingList.getRecordTime());

                            int pass = list_pop.get(level).getScore();
                            // A positive score earns a star only at or above the pass mark, and a
                            // score of 0 also earns a star; a positive score below the mark earns
                            // none.
                            if (total_score > 0) {
                                if (total_score >= pass) {
                                    int starCount = trainingList.getStarCount();
                                    starCount+=1;
                                    trainingList.setStarCount(starCount);
                                    holder.nsl.setCount(starCount);
                                    StarAdapter mAdapter = (StarAdapter) holder.mrlv.getAdapter();
                                    mAdapter.notifyItemChanged(starCount-1,1);
                                    // A round is full when the new count is a multiple of
                                    // trainingCount, for example 3 of 3; then the score is stored
                                    // and shown. From the second round on (for example count 6 >
                                    // 3), the list moves to the next row after 100 ms, and 100 ms
                                    // later payload 7 clicks its play button.
                                    if (starCount % trainingCount == 0) {
                                        if (holder.tv_score.getVisibility() == View.GONE) {
                                            holder.tv_score.setVisibility(View.VISIBLE);
                                        }
                                        trainingList.setPoint(total_score);
                                        holder.tv_score.setText(total_score+"分");
                                        if (starCount > trainingCount) {
                                            handler.postDelayed(()->{
                                                currentPosition++;
                                                adapter.notifyDataSetChanged();
                                                handler.postDelayed(()->adapter.notifyItemChanged(currentPosition,7),100);
                                            },100);
                                        }
                                    }
                                }
                            } else if (total_score == 0) {
                                int starCount = trainingList.getStarCount();
                                starCount+=1;
                                trainingList.setStarCount(starCount);
                                holder.nsl.setCount(starCount);
                                StarAdapter mAdapter = (StarAdapter) holder.mrlv.getAdapter();
                                mAdapter.notifyItemChanged(starCount-1,1);
                                if (starCount % trainingCount == 0) {
                                    if (holder.tv_score.getVisibility() == View.GONE) {
                                        holder.tv_score.setVisibility(View.VISIBLE);
                                    }
                                    trainingList.setPoint(total_score);
                                    holder.tv_score.setText(total_score+"分");
                                    if (starCount > trainingCount) {
                                        handler.postDelayed(()->{
                                            currentPosition++;
                                            adapter.notifyDataSetChanged();
                                            handler.postDelayed(()->adapter.notifyItemChanged(currentPosition,7),100);

                                        },100);
                                    }
                                }
                            }

                            // Cleared after submitting, so the next attempt starts from 0.
                            total_score = 0;
                            total_time = 0;
                            break;

                        case 6: //自动播放指令
                            // Event 6 clears isReadOpen and clicks the play button after 100 ms.
                            isReadOpen = false;
                            handler.postDelayed(holder.rb_play::performClick, 100);
                            break;
                        case 7:
                            // Event 7 clicks the play button at once; senders post it 100 ms after
                            // a rebind.
                            holder.rb_play.performClick();
                            break;
                    }
                }
            }
        }

        @Override
        public void onBindViewHolder(@NonNull SpeechLearnViewHolder holder, int position) {
            // Only the current row is highlighted and shows its buttons. clearCheck runs on every
            // bind so recycled views never keep a checked button.
            if (currentPosition == position) {
                holder.ll_container.setBackgroundColor(Color.parseColor("#e2f4fc"));
                holder.rb_group.setVisibility(View.VISIBLE);
            } else {
                holder.ll_container.setBackgroundColor(Color.WHITE);
                holder.rb_group.setVisibility(View.GONE);
            }
            holder.rb_group.clearCheck();
            SpeechLearnBean.TrainingList trainingList = list.get(position);

            String tImg = trainingList.getTImg();
            if (!TextUtils.isEmpty(tImg)) {
                XImageUtils.display(holder.iv_pic, tImg, 8);
            } else {
                // Rows without a picture show a gray fill.
                holder.iv_pic.setImageResource(R.color.gray);
            }
            String content = trainingList.getSText().trim();
            int score = trainingList.getPoint();
            // A point of 0 hides the score label.
            if (score == 0) {
                holder.tv_score.setVisibility(View.GONE);
            } else {
                holder.tv_score.setVisibility(View.VISIBLE);
            }
            holder.tv_score.setText(score + "分");
            holder.tv_content.setText(content);

            int type = trainingList.getType();
            // Type 3 items hide the star row, and their record button never uses the evaluator.
            if (type == 3) {
                holder.mrlv.setVisibility(View.GONE);
            } else {
                holder.mrlv.setVisibility(View.VISIBLE);
            }
            int starCount = trainingList.getStarCount();
            holder.nsl.setCount(starCount);

            // A new StarAdapter is made on every bind from the stored count and trainingCount.
            holder.mrlv.setLayoutManager(new LinearLayoutManager(SpeechPracticeActivity.this, RecyclerView.HORIZONTAL, false));
            StarAdapter mAdapter = new StarAdapter(SpeechPracticeActivity.this,pass_times);
            holder.mrlv.setAdapter(mAdapter);
            mAdapter.setData(starCount,trainingCount);
            // When a star animation ends and the count is a whole number of rounds, the next row
            // becomes current and its play button is clicked 100 ms after the rebind.
            mAdapter.addOnAnimListener(()->{
                if (trainingList.getStarCount() % trainingCount == 0) {
                    currentPosition++;
                    adapter.notifyDataSetChanged();
                    handler.postDelayed(()->adapter.notifyItemChanged(currentPosition,7),100);
                }
            });

            // Autoplay runs only for the current row and only in the two auto modes.
            if (currentPosition == position) {
                switch (pageMode) {
                    case PLAY_ALL:
                        centerLayoutManager.smoothScrollToPosition(rlv, new RecyclerView.State(), position);
                        holder.rb_play.setChecked(true);
                        String tAudio = trainingList.getTAudio();
                        // A row without sample audio is skipped with playNext. If it is the last
                        // row, the mode returns to PLAY_SINGLE and flush(0) runs after 100 ms.
                        if (TextUtils.isEmpty(tAudio)) {
                            if (position == list.size() - 1) {
                                ToastUtil3.showToast(SpeechPracticeActivity.this, "当前录音已全部播放完毕");
                                setMode();
                                handler.postDelayed(()->flush(0),100);
                            } else {
                                playNext();
                            }
                        } else {
                            playAudio(tAudio);
                        }
                        break;
                    case FOLLOW_READ:
                        centerLayoutManager.smoothScrollToPosition(rlv, new RecyclerView.State(), position);
                        holder.rb_replay.setChecked(true);
                        String audioPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/msc/" + trainingList.getId() + ".wav";
                        File file = new File(audioPath);
                        // Rows with no saved recording are skipped the same way; otherwise the
                        // recording plays and onCompletion moves on.
                        if (!file.exists()) {
                            if (position == list.size() - 1) {
                                ToastUtil3.showToast(SpeechPracticeActivity.this, "当前录音已全部播放完毕");
                                setMode();
                                handler.postDelayed(()->flush(0),100);
                            } else {
                                playNext();
                            }
                        } else {
                            playAudio(audioPath);
                        }
                        break;
                }
            }
            holder.ll_container.setOnClickListener(view -> {
                // Tapping a row works only in PLAY_SINGLE while nothing is recording, and tapping
                // the current row does nothing.
                if (pageMode == PLAY_SINGLE && !isRecording) {
                    if (currentPosition == position) {
                    } else {
                        centerLayoutManager.smoothScrollToPosition(rlv, new RecyclerView.State(), position);
                        holder.rb_play.startAnimation(animation);
                        isCompleted = false;
                        total_score = 0;
                        total_time = 0;
                        // loc is the previous row, or 0 for the first row. A row is locked while
                        // the previous one has fewer than trainingCount stars; for example,
                        // tapping row 4 while row 3 has 1 of 3 stars plays the hint sound. The
                        // first row is never locked.
                        int loc = position;
                        if (position != 0) {
                            loc--;
                        } else {
                            loc = 0;
                        }
                        if (list.get(loc).getStarCount()<trainingCount&&position!=0) {
                            if (!isReadOpen) {
                                SoundUtils.playSoundByMedia(R.raw.speech_practice_hint1);
                            }
                        } else {
                            // An unlocked row becomes current, and its play button is clicked
                            // after the rebind.
                            isReadOpen = false;
                            stopPlay();
                            flush(position);
                            handler.postDelayed(() -> adapter.notifyItemChanged(position, 7), 100);
                        }
                    }
                }
            });
            holder.rb_play.setOnClickListener(v -> {
                // In the auto modes the tap is undone and ignored.
                if (pageMode != PLAY_SINGLE) {
                    holder.rb_play.setChecked(false);
                    return;
                }
                isReadOpen = false;
                // If the player holds a recording, the tap is treated as a fresh start of the
                // sample audio.
                if (isRePlay) {
                    isRePlay = false;
                    isPlaying = false;
                }
                if (!isPlaying) {
                    SoundUtils.stopMedia();
                    stopRecord();
                    holder.rb_record.stop();
                    setMode();
                    String tAudio = trainingList.getTAudio();
                    // An empty sample unchecks the button; playAudio then only shows its hint.
                    if (TextUtils.isEmpty(tAudio)) {
                        holder.rb_play.setChecked(false);
                    }
                    playAudio(tAudio);
                } else {
                    // A second tap while sample audio plays stops it.
                    stopPlay();
                    holder.rb_group.clearCheck();
                }
            });
            int time = trainingList.getRecordTime();
            // A record time of 0 becomes 10 and is written back to the item, so later binds and
            // payloads see 10.
            if (time == 0) {
                time = 10;
                trainingList.setRecordTime(time);
            }
            holder.rb_replay.setTime(time);
            holder.rb_replay.setOnClickListener(v -> {
                if (pageMode != PLAY_SINGLE) {
                    holder.rb_replay.toggle();
                    return;
                }
                isReadOpen = false;
                // Replay starts the saved recording unless one is already playing, in which case
                // the tap stops it.
                if (!isRePlay) {
                    SoundUtils.stopMedia();
                    stopRecord();
                    holder.rb_record.stop();
                    setMode();
                    int id = trainingList.getId();
                    playLocal(id);
                } else {
                    stopPlay();
                    holder.rb_group.clearCheck();
                }
            });

            int  finalTime = time;
            // The record button reports taps and the end of its timer through this listener.
            holder.rb_record.setListener(time, position, new SpeechListener.CircleProgressListener() {
                @Override
                public void start(int position) {
                    if (pageMode != PLAY_SINGLE) {
                        holder.rb_record.setChecked(false);
                        return;
                    }
                    isReadOpen = false;
                    // A tap while recording stops both the recorder and the timer.
                    if (isRecording) {
                        stopRecord();
                        holder.rb_record.stop();
                    } else {
                        total_score = 0;
                        total_time = 0;
                        // type is the item type read earlier in this bind.
                        currentType = type;
                        holder.rb_record.toggle();
                        holder.rb_record.start();
                        Log.d("start", "---" + position);
                        SoundUtils.stopMedia();
                        setMode();
                        int id = trainingList.getId();
                        isCompleted = false;
                        // Only the last star of a round is scored. With trainingCount 3, counts 2,
                        // 5 and 8 use the evaluator on the text with spaces removed, and other
                        // counts record without scoring; with trainingCount 1 every try is scored.
                        // Type 3 items always record unscored.
                        if ((trainingList.getStarCount()%trainingCount) == trainingCount-1&&type!=3) {
                            startRecord(content.replaceAll(" ", ""), position, id, finalTime);
                        }else {
                            starRecord(id);
                        }
                    }
                }

                @Override
                public void completed(int position) {
                    // Marks the attempt complete, stops recording, and 500 ms later clicks replay
                    // so the recording plays; that playback's completion opens the score dialog.
                    isCompleted = true;
                    stopRecord();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            holder.rb_replay.performClick();
                        }
                    }, 500);
                }
            });
        }

        private void playNext() {
            // Advances after 100 ms, letting the current bind return before the list rebinds.
            handler.postDelayed(() -> {
                currentPosition++;
                notifyDataSetChanged();
            }, 100);
        }

        private void flush(int position) {
            // Forces PLAY_SINGLE and moves the highlight to the given row.
            pageMode = PLAY_SINGLE;
            currentPosition = position;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return list != null ? list.size() : 0;
        }

        public void setData(List<SpeechLearnBean.TrainingList> list) {
            Log.d("setData","----");
            // Stores the given list itself and rebinds every row.
            this.list = list;
            notifyDataSetChanged();
        }

        public void changeScore(int score, int position, long time) {
            SpeechLearnBean.TrainingList trainingList = list.get(position);
            int id = trainingList.getId();
            trainingList.setPoint(score);
            submit(score, id, time / 1000);
        }

        /**
         * Holds the row views; rb_record and rb_replay are custom buttons that carry their own
         * timers.
         */
        class SpeechLearnViewHolder extends RecyclerView.ViewHolder {
            private final LinearLayout ll_container;
            private final RadioGroup rb_group;
            private final RadioButton rb_play;
            private final MyRadioButton rb_record;
            private final ReplayRadioButton rb_replay;
            private final TextView tv_score;
            private final TextView tv_content;
            private final NewStarList nsl;
            private final MyRecyclerView mrlv;
            private final ImageView iv_record;
            private final ImageView iv_pic;

            public SpeechLearnViewHolder(@NonNull View view) {
                super(view);
                tv_score = view.findViewById(R.id.tv_score);
                tv_content = view.findViewById(R.id.tv_content);
                iv_pic = view.findViewById(R.id.iv_pic);
                mrlv = view.findViewById(R.id.mrlv);
                nsl = view.findViewById(R.id.nsl);
                iv_record = view.findViewById(R.id.iv_record);
                ll_container = view.findViewById(R.id.ll_container);
                rb_group = view.findViewById(R.id.rb_group);
                rb_play = view.findViewById(R.id.rb_play);
                rb_record = view.findViewById(R.id.rb_record);
                rb_replay = view.findViewById(R.id.rb_rePlay);
            }
        }
    }
    /**
     * Posts the score for one item together with the selected level's id and pass mark; the reply
     * is only logged and failures are only printed. Requires list_pop to hold an entry at index
     * level.
     */
    private void submit(int score, int id, long time) {

        LevelBean.StandardsBean standardsBean = list_pop.get(level);
        int evalId = standardsBean.getId();
        int eval = standardsBean.getScore();

        RequestParams params = new RequestParams("http://api.example:8080/ParentService/eloquence/v1/training/update");
        params.addHeader("token", ShareUtil.getString("token"));
        params.addQueryStringParameter("eval", String.valueOf(eval));
        params.addQueryStringParameter("evalId", String.valueOf(evalId));
        params.addQueryStringParameter("time", String.valueOf(time));
        params.addQueryStringParameter("point", String.valueOf(score));
        params.addQueryStringParameter("trainingId", String.valueOf(id));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("result---", result);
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

    /**
     * 动态权限申请
     */
    String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO
    };
    /**
     * Collects only the permissions not yet granted.
     */
    List<String> mPermissions = new ArrayList<>();

    private void request() {
        // Below API 23 permissions are granted at install, so setup runs at once. Otherwise the
        // missing ones are requested with code 1 and setup waits for onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= 23) {
            for (int i = 0; i < permissions.length; i++) {
                if (ActivityCompat.checkSelfPermission(this, permissions[i]) !=
                        PackageManager.PERMISSION_GRANTED) {
                    mPermissions.add(permissions[i]);
                }
            }

            if (!mPermissions.isEmpty()) {//有未授予的权限时发起申请
                ActivityCompat.requestPermissions(this, mPermissions.toArray(new String[mPermissions.size()]), 1);
            } else {
                initMediaAndIse();
            }
        } else {
            initMediaAndIse();
        }
    }

    private void requestPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//判断当前版本是否不低于安卓M
            int permission = ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]
                        {Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.RECORD_AUDIO,
                                Manifest.permission.WRITE_SETTINGS,
                                Manifest.permission.READ_EXTERNAL_STORAGE}, 16);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1 is handled. Any result other than 0, which is PERMISSION_GRANTED,
        // shows the warning dialog; if all are granted the player and evaluator are set up.
        if (requestCode == 1) {
            boolean isHint = false;
            for (int j = 0; j < grantResults.length; j++) {
                if (grantResults[j] != 0) {
                    isHint = true;
                    break;
                }
            }
            if (isHint) {//有权限被拒绝，弹出提示对话框
                showWaringDialog();
            } else {
                initMediaAndIse();
            }
        }
    }

    private void showWaringDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("警告！")
                .setMessage("禁止此权限会造成功能无法正常使用")
                .setPositiveButton("确定", (dialog1, which) -> {
                    finish();
                })
                .create();
        // An outside tap cannot dismiss it; its button closes the activity.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void showLeadDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("提示！")
                .setMessage("请前往设置->应用->权限管理->示例应用权限中打开相关权限，否则功能无法正常运行！")
                .setPositiveButton("确定", (dialog1, which) -> {
                    finish();
                })
                .create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void loadLevel() {
        // Fetches the scoring standards without a token. A failure closes the screen, and the
        // progress dialog is dismissed in every case.
        RequestParams params = new RequestParams("http://api.example:8080/ParentService/eloquence/evaluationStandard/list");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                LevelBean bean = gson.fromJson(result, LevelBean.class);
                int code = bean.getCode();
                if (code == 0) {
                    // Only code 0 replaces list_pop.
                    list_pop = bean.getStandards();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil3.showToast(SpeechPracticeActivity.this, "加载失败，请稍后重试");
                finish();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                customProgressDialog.dismiss();
            }
        });
    }

    public void showPop() {
        // The popup is built once, on first open, with whatever list_pop holds at that moment;
        // later opens reuse it. Its width is 80% of the screen, for example 864 px on a 1080 px
        // display.
        if (popupWindow == null) {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int widthPixels = dm.widthPixels;
            View contentView = getLayoutInflater().inflate(R.layout.speech_pop_setting, null);
            TextView tv_confirm = contentView.findViewById(R.id.tv_cancel);
            tv_confirm.setOnClickListener(v -> popupWindow.dismiss());
            MyRecyclerView mrlv = contentView.findViewById(R.id.mrlv);
            mrlv.setLayoutManager(new LinearLayoutManager(this));
            PopAdapter adapter = new PopAdapter(this);
            mrlv.setAdapter(adapter);
            adapter.setData(list_pop);
            // Picking an entry stores its index as the new level, both in the field and in
            // ShareUtil, and closes the popup.
            adapter.setItemClickListener(position -> {
                level = position;
                ShareUtil.putInt("level", level);
                popupWindow.dismiss();
            });
            popupWindow = new PopupWindow(contentView, widthPixels * 8 / 10, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            // Restores full brightness when the popup closes, undoing the dim set below.
            popupWindow.setOnDismissListener(() -> bgAlpha(1f));
        }
        popupWindow.showAtLocation(ll_parent, Gravity.BOTTOM, 0, 0);
        bgAlpha(0.5f);
    }

    private void bgAlpha(float alpha) {
        // Sets the activity window's alpha; 0.5 dims it behind the popup and 1 restores it.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = alpha;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(layoutParams);
    }


}
