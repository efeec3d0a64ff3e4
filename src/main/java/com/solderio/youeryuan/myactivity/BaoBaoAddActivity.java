/*
 * Configures the shared PhotoUploadActivity flow for uploading a baby's work. The constructor
 * hands over the layout, the image view, a file prefix and two messages, and url() supplies the
 * endpoint.
 */
package com.solderio.youeryuan.myactivity;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.utils.PhotoUploadActivity;
import com.solderio.youeryuan.utils.PrefUtils;

/**
 * 上传宝宝作品：从相册选一张作品照片上传，成功后回到作品列表（列表在onStart里重新加载）
 */
public class BaoBaoAddActivity extends PhotoUploadActivity {

	public BaoBaoAddActivity() {
		super(R.layout.activity_baobao_add, R.id.iv_work, "zuopin_", "请先选择作品照片", "上传失败");
	}

	/**
	 * Builds the upload endpoint with the saved token appended as the Token query parameter.
	 */
	@Override
	protected String url() {
		return "http://app.parent-service.example:8080/ParentService/BabyWorkUploadController?Token="
				+ PrefUtils.getString(this, "TOKEN", "00000");
	}
}
