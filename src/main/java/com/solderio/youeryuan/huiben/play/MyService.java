/*
 * Plays audio for the Activity_Play_JT page, reading that page's static seek bar, time labels,
 * song list and position.
 */
package com.solderio.youeryuan.huiben.play;

import android.widget.SeekBar;
import android.widget.TextView;

import com.solderio.youeryuan.contants.GlobalContants;
import com.solderio.youeryuan.huiben.activity.Activity_Play_JT;

/**
 * 精彩课堂（Activity_Play_JT）的音频播放服务：上一首/下一首按 Activity_Play_JT.position 取 song_list 中的地址。
 */
public class MyService extends AudioService {

	@Override
	protected SeekBar seekBar() {
		return Activity_Play_JT.skbProgress;
	}

	@Override
	protected TextView currentTime() {
		return Activity_Play_JT.tv_currentTime;
	}

	@Override
	protected TextView sumTime() {
		return Activity_Play_JT.tv_sumTime;
	}

	@Override
	protected String currentSong() {
		// A missing list or an out-of-range position returns null, so play does nothing; otherwise
		// the list entry is appended to BOOK_PLAY_URL.
		if (Activity_Play_JT.song_list == null || Activity_Play_JT.position < 0
				|| Activity_Play_JT.position >= Activity_Play_JT.song_list.size()) {
			return null;
		}
		return GlobalContants.BOOK_PLAY_URL + Activity_Play_JT.song_list.get(Activity_Play_JT.position);
	}
}
