/*
 * Plays a single track for the WeekSong_Detail page; currentSong always returns null, so next and
 * previous commands leave playback unchanged.
 */
package com.solderio.youeryuan.huiben.play;

import android.widget.SeekBar;
import android.widget.TextView;

import com.solderio.youeryuan.activity.WeekSong_Detail;

/**
 * 每周一课（WeekSong_Detail）的音频播放服务：只有一首，没有上一首/下一首。
 */
public class MyService3 extends AudioService {

	@Override
	protected SeekBar seekBar() {
		return WeekSong_Detail.skbProgress;
	}

	@Override
	protected TextView currentTime() {
		return WeekSong_Detail.tv_currentTime;
	}

	@Override
	protected TextView sumTime() {
		return WeekSong_Detail.tv_sumTime;
	}

	@Override
	protected String currentSong() {
		return null;
	}
}
