/*
 * Records a spoken story from the microphone into an AMR file and plays a recording back, using
 * two views: a record area that starts or stops recording on each tap, and a play area that is
 * shown only while playback runs and stops it when tapped. Whether a recording is in progress is
 * tracked only by the recorder field being non-null, and the tap handler, the tick runnable and
 * stopMedia all check it. A recording that lasted at least one second is reported through
 * VoiceCallBack. Stopping playback by tap, by completion, on error or through sessionPlay(false)
 * ends with the refresh listener being called.
 */
package com.solderio.youeryuan.huiben;

import android.app.Activity;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.utils.ToastUtil3;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * 绘本讲故事的录音和回放。
 * 录音区（layout_record）点一下开始录音，再点一下结束，录音保存在录音目录，文件名以开始时间（13位毫秒数）开头；
 * 录好后通过 VoiceCallBack 通知页面。回放时显示播放区（layout_play），点它停止；播放结束通知 OnRefreshDataListener。
 */
public class VoiceManager {

	/** 回放结束（或被停止），页面把列表的播放状态复位 */
	public interface OnRefreshDataListener {
		void onRefreshData();
	}

	/**
	 * Recordings shorter than this many milliseconds are deleted in stopRecord instead of being
	 * reported.
	 */
	private static final long MIN_RECORD_TIME = 1000;

	private Activity mActivity;
	private String mRecDir;
	private LinearLayout mLayoutRecord;
	private RelativeLayout mLayoutPlay;
	private TextView tv_voice_record;
	private MediaRecorder mRecorder;
	private MediaPlayer mPlayer;
	private File mRecFile;
	/**
	 * Wall-clock start time, used only to name the file; durations use mStartClock, which changes
	 * to the wall clock do not affect.
	 */
	private long mStartTime;
	private long mStartClock;
	private VoiceCallBack mVoiceCallBack;
	private OnRefreshDataListener mRefreshDataListener;
	/**
	 * Bound to the main looper so the tick runs on the UI thread and can update the text view.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * The constructor sets the UTC zone so a millisecond duration formats as elapsed time, e.g.
	 * 75000 shows as 01:15; minutes wrap after 59.
	 */
	private final SimpleDateFormat mTimeFormat = new SimpleDateFormat("mm:ss");

	/** 录音中每秒刷新已录时长 */
	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			// Once stopRecord has nulled the recorder, a tick that was already queued does not
			// post again.
			if (mRecorder != null) {
				tv_voice_record.setText("录音中 " + mTimeFormat.format(new Date(SystemClock.elapsedRealtime() - mStartClock)) + "，点击结束");
				mHandler.postDelayed(this, 1000);
			}
		}
	};

	public VoiceManager(Activity activity, String recDir) {
		mActivity = activity;
		mRecDir = recDir;
		mTimeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		mLayoutRecord = activity.findViewById(R.id.layout_record);
		mLayoutPlay = activity.findViewById(R.id.layout_play);
		tv_voice_record = activity.findViewById(R.id.tv_voice_record);
		mLayoutRecord.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mRecorder == null) {
					startRecord();
				} else {
					stopRecord();
				}
			}
		});
		mLayoutPlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				stopMedia();
			}
		});
	}

	public void setOnRefreshDataListener(OnRefreshDataListener listener) {
		mRefreshDataListener = listener;
	}

	public void setVoiceListener(VoiceCallBack callBack) {
		mVoiceCallBack = callBack;
	}

	private void startRecord() {
		// Releases any playback and hides the play area, so the player and the recorder never run
		// together.
		stopPlay();
		File dir = new File(mRecDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		mStartTime = System.currentTimeMillis();
		mStartClock = SystemClock.elapsedRealtime();
		mRecFile = new File(dir, mStartTime + ".amr");
		mRecorder = new MediaRecorder();
		try {
			mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mRecorder.setOutputFile(mRecFile.getAbsolutePath());
			// If any step throws, for example because microphone permission is denied, the
			// recorder is released and nulled, so the next tap calls startRecord again and no tick
			// is posted.
			mRecorder.prepare();
			mRecorder.start();
		} catch (Exception e) {
			e.printStackTrace();
			mRecorder.release();
			mRecorder = null;
			ToastUtil3.showToast(mActivity, "录音失败，请检查录音权限");
			return;
		}
		// Posted without delay so the label shows 00:00 as soon as recording starts.
		mHandler.post(mTick);
	}

	private void stopRecord() {
		mHandler.removeCallbacks(mTick);
		// Measured before stop() so the time stop takes is not counted; a tap after 800 ms gives
		// 800, which is under the limit, so the file is deleted.
		long length = SystemClock.elapsedRealtime() - mStartClock;
		try {
			// stop() can throw, for example when almost no audio was captured; it is caught so
			// that release and the label reset still run.
			mRecorder.stop();
		} catch (Exception e) {
			e.printStackTrace();
		}
		mRecorder.release();
		mRecorder = null;
		tv_voice_record.setText("点击开始录音");
		if (length < MIN_RECORD_TIME) {
			mRecFile.delete();
			ToastUtil3.showToast(mActivity, "录音时间太短");
			return;
		}
		if (mVoiceCallBack != null) {
			// voicePath gets the absolute path and the bare file name, and recFinish follows it.
			mVoiceCallBack.voicePath(mRecFile.getAbsolutePath(), mRecFile.getName());
			mVoiceCallBack.recFinish();
		}
	}

	/**
	 * 回放或停止一条录音
	 *
	 * @param isPlay   true 播放 filePath，false 停止
	 * @param filePath 录音文件
	 */
	public void sessionPlay(boolean isPlay, String filePath) {
		// Releases the current player first, so passing a new path switches tracks without
		// overlapping them.
		stopPlay();
		if (!isPlay) {
			refresh();
			return;
		}
		mPlayer = new MediaPlayer();
		mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// On completion, stopMedia hides the play area and notifies the listener.
				stopMedia();
			}
		});
		try {
			mPlayer.setDataSource(filePath);
			// Prepared synchronously on the calling thread; the play area appears only after
			// start() succeeds.
			mPlayer.prepare();
			mPlayer.start();
			mLayoutPlay.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil3.showToast(mActivity, "播放失败");
			// Failure goes through stopMedia so the listener still resets the list's play state.
			stopMedia();
		}
	}

	/** 停止回放（离开页面时也结束正在进行的录音） */
	public void stopMedia() {
		// A recording in progress is finished through stopRecord, which keeps or deletes it by its
		// length, before playback is stopped.
		if (mRecorder != null) {
			stopRecord();
		}
		stopPlay();
		refresh();
	}

	private void stopPlay() {
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
		// Hidden even when there is no player, so the play area never stays visible.
		mLayoutPlay.setVisibility(View.GONE);
	}

	private void refresh() {
		if (mRefreshDataListener != null) {
			mRefreshDataListener.onRefreshData();
		}
	}
}
