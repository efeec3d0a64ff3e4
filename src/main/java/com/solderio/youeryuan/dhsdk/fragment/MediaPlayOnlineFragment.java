/*
 * Live view of one camera channel through an LCOpenSDK play window, limited by a daily viewing
 * allowance. onCreateView reads the arguments, restores today's remaining seconds from PrefUtils
 * or resets them to TIME on a new date, and wires the window listener. onResume starts playback
 * and onPause stops it. onPlayBegan starts timeTask, which removes a second every second, saves
 * the count and stops at zero; failure, stop and pause all cancel the task, so time is charged
 * only while video plays.
 */
package com.solderio.youeryuan.dhsdk.fragment;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lechange.opensdk.listener.LCOpenSDK_EventListener;
import com.lechange.opensdk.media.LCOpenSDK_PlayWindow;
import com.solderio.youeryuan.R;
import com.solderio.youeryuan.utils.PrefUtils;

import java.text.SimpleDateFormat;

/**
 * 班级摄像头实时视频（乐橙）：参数 TOKEN、VIDEODEVICESN、CHANNELID、TIME（每天可看秒数）、ID。
 * 今天剩余的观看时间存在 PrefUtils "SPTIME"+ID（日期 "SPDATE"+ID，换天重新计时），播放时每秒减一，用完停止播放
 */
public class MediaPlayOnlineFragment extends MediaPlayFragment {

    private LCOpenSDK_PlayWindow mPlayWin;
    private TextView tv_state;
    private TextView tv_time;
    private Button btn_play;
    private String token;
    private String deviceSn;
    private String channelId;
    private String id;
    /**
     * Saved after every tick, so reopening the page the same day resumes from the saved value
     * instead of the full allowance.
     */
    private int surplus;                                    //今天剩余秒数
    private boolean isPlaying;
    private final Handler mHandler = new Handler();

    /**
     * Because each tick is saved at once, a killed process loses at most about one second of
     * charged time.
     */
    private final Runnable timeTask = new Runnable() {
        @Override
        public void run() {
            surplus--;
            PrefUtils.setInt(getActivity(), "SPTIME" + id, surplus);
            showTime();
            // At zero, playback stops and the task is not reposted; for example, with 1 second
            // left, one tick runs, saves 0 and stops.
            if (surplus <= 0) {
                stop();
                tv_state.setText("今日观看时间已用完");
            } else {
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_media_play_online, container, false);
        tv_state = view.findViewById(R.id.tv_media_state);
        tv_time = view.findViewById(R.id.tv_media_time);
        btn_play = view.findViewById(R.id.btn_media_play);
        Bundle args = getArguments();
        token = args.getString("TOKEN");
        deviceSn = args.getString("VIDEODEVICESN");
        channelId = args.getString("CHANNELID");
        id = args.getString("ID");
        int total = args.getInt("TIME");
        // Local date as yyyy-MM-dd; a change of this string, not 24 elapsed hours, resets the
        // allowance. For example, watching at 23:59 and again at 00:01 starts a fresh allowance.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis());
        if (today.equals(PrefUtils.getString(getActivity(), "SPDATE" + id, ""))) {
            // Same day: falls back to total only if no count was saved.
            surplus = PrefUtils.getInt(getActivity(), "SPTIME" + id, total);
        } else {
            //新的一天，观看时间重新计算
            surplus = total;
            PrefUtils.setString(getActivity(), "SPDATE" + id, today);
            PrefUtils.setInt(getActivity(), "SPTIME" + id, surplus);
        }
        showTime();

        mPlayWin = new LCOpenSDK_PlayWindow();
        mPlayWin.initPlayWindow(getActivity(), (FrameLayout) view.findViewById(R.id.live_window), 0);
        mPlayWin.setWindowListener(new LCOpenSDK_EventListener() {
            @Override
            public void onPlayerResult(int index, String code, int type) {
                // On a failure result, time stops being charged and the button resets, so the next
                // click calls play.
                isPlaying = false;
                mHandler.removeCallbacks(timeTask);
                tv_state.setText("播放失败(" + code + ")");
                btn_play.setText("播放");
            }

            @Override
            public void onPlayBegan(int index) {
                isPlaying = true;
                tv_state.setText("直播中");
                btn_play.setText("停止");
                // Removing first keeps a single pending task even if the start is reported more
                // than once.
                mHandler.removeCallbacks(timeTask);
                mHandler.postDelayed(timeTask, 1000);
            }
        });
        btn_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPlaying) {
                    stop();
                } else {
                    play();
                }
            }
        });
        view.findViewById(R.id.btn_media_full).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        play();
    }

    @Override
    public void onPause() {
        stop();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        mPlayWin.uninitPlayWindow();
        super.onDestroyView();
    }

    private void play() {
        // Checked before connecting, so an exhausted allowance never opens a stream.
        if (surplus <= 0) {
            tv_state.setText("今日观看时间已用完");
            return;
        }
        int channel = -1;
        try {
            // A non-numeric CHANNELID leaves -1, which is passed to the play window unchanged.
            channel = Integer.parseInt(channelId);
        } catch (Exception e) {
        }
        tv_state.setText("正在连接……");
        mPlayWin.playRtspReal(token, deviceSn, channel, 0);
    }

    private void stop() {
        mHandler.removeCallbacks(timeTask);
        mPlayWin.stopRtspReal();
        isPlaying = false;
        tv_state.setText("已停止");
        btn_play.setText("播放");
    }

    private void showTime() {
        int s = Math.max(surplus, 0);
        // For example, 3725 seconds shows 01:02:05; Math.max keeps a negative count from being
        // displayed.
        tv_time.setText(String.format("今日剩余观看时间 %02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60));
    }
}
