/*
 * Configures the shared photo-upload screen with its layout, image view, cache-file prefix and two
 * messages, and builds the endpoint URL from the stored token.
 */
package com.solderio.youeryuan.huiben.activity;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.utils.PhotoUploadActivity;
import com.solderio.youeryuan.utils.PrefUtils;

/**
 * 上传荣誉照片：读书活动完成或获奖后，从相册选一张照片（奖状、领奖照）上传到活动荣誉墙
 */
public class HonorUploadActivity extends PhotoUploadActivity {

	public HonorUploadActivity() {
		super(R.layout.activity_honor_upload, R.id.iv_honor, "honor_", "请先选择荣誉照片", "上传失败，请稍候再试");
	}

	@Override
	protected String url() {
		return "http://app.kindergarten.example:8080/ParentService/StudentBookHouseCtrl?Token="
				+ PrefUtils.getString(this, "TOKEN", "00000") + "&code=5030";
	}
}
