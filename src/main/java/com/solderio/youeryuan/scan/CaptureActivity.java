/*
 * Opens a box from a QR code read off the camera preview, or from a box number the user types. The
 * surface callback opens the camera once the preview surface exists, and each preview frame is
 * decoded with ZXing. A decoded or typed code goes to openBox, which sends one POST request. The
 * opening flag and rejectedCode, both set by openBox and its callback, stop frames from firing
 * repeated requests. The camera is released when the surface goes away or the screen is destroyed.
 */
package com.solderio.youeryuan.scan;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.contants.GlobalContants;
import com.solderio.youeryuan.utils.PrefUtils;
import com.solderio.youeryuan.utils.ToastUtil3;
import com.solderio.youeryuan.utils.UiUtils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 扫码开箱：相机对准书箱上的二维码，认出箱号后请求开箱；相机不可用时也可以手动输入箱号
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	private Camera camera;
	private EditText et_code;
	/**
	 * True while an open request is in flight; onPreviewFrame ignores frames until the callback
	 * clears it.
	 */
	private boolean opening;
	/**
	 * Holds the last code the server refused. The preview loop skips it, so the same code held in
	 * view does not trigger a new request, while a different code still goes through.
	 */
	private String rejectedCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		et_code = findViewById(R.id.et_code);
		findViewById(R.id.ibtn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.btn_open).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String code = et_code.getText().toString().trim();
				// Only the typed path is checked for emptiness; decoded QR text skips this check.
				if (TextUtils.isEmpty(code)) {
					ToastUtil3.showToast(CaptureActivity.this, "请输入箱号");
					return;
				}
				openBox(code);
			}
		});
		((SurfaceView) findViewById(R.id.sv_preview)).getHolder().addCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Without camera permission only a hint is shown, and typing a box number still works.
		if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			ToastUtil3.showToast(this, "扫码开箱需要打开相机权限");
			return;
		}
		try {
			camera = Camera.open();
			// Rotates only the on-screen preview; the frame data passed to onPreviewFrame keeps
			// the sensor's orientation.
			camera.setDisplayOrientation(90);
			camera.setPreviewDisplay(holder);
			camera.setPreviewCallback(this);
			camera.startPreview();
		} catch (Exception e) {
			e.printStackTrace();
			// Frees a camera that opened but failed at a later step, so a later surface can open
			// it again.
			releaseCamera();
			ToastUtil3.showToast(this, "无法打开相机，请输入箱号");
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		releaseCamera();
	}

	private void releaseCamera() {
		if (camera != null) {
			// The callback is cleared before stopping and releasing, so no frame arrives for a
			// released camera.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	/**
	 * 每一帧预览（NV21，前面是亮度）找二维码，找到就开箱
	 */
	@Override
	public void onPreviewFrame(byte[] data, Camera cam) {
		if (opening || data == null) {
			return;
		}
		Camera.Size size = cam.getParameters().getPreviewSize();
		try {
			// An NV21 frame starts with a width × height luminance plane, which is all this source
			// reads; the crop area is the whole frame.
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
					0, 0, size.width, size.height, false);
			// decode throws when no code is found, and the catch below absorbs that frame by
			// frame.
			String code = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
			if (code.equals(rejectedCode)) {
				return;
			}
			et_code.setText(code);
			openBox(code);
		} catch (Exception e) {
			// 这一帧里没有可识别的二维码
		}
	}

	private void openBox(final String code) {
		opening = true;
		String url;
		try {
			// Token and box number are appended with '&', and the box number is URL-encoded as
			// UTF-8 so characters such as spaces or '&' survive.
			url = GlobalContants.OPENBOX + "&Token=" + PrefUtils.getString(this, "TOKEN", "00000")
					+ "&boxNo=" + URLEncoder.encode(code, "UTF-8");
		} catch (Exception e) {
			// Resets the flag on an encoding failure so scanning can resume.
			opening = false;
			return;
		}
		new HttpUtils().send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject jo = new JSONObject(responseInfo.result);
					int flag = jo.getInt("flag");
					if (UiUtils.flagThrough(flag, CaptureActivity.this)) {
						ToastUtil3.showToast(CaptureActivity.this, jo.optString("msg"));
						finish();
						return;
					}
					// Any refusal, including flag 2, marks this code as rejected; the server
					// message is shown here only for flags other than 2.
					rejectedCode = code;
					if (flag != 2) {
						ToastUtil3.showToast(CaptureActivity.this, jo.optString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Runs after a refusal or a parse error, so new frames can trigger requests again.
				opening = false;
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				opening = false;
				ToastUtil3.showToast(CaptureActivity.this, R.string.net_error);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		releaseCamera();
	}
}
