/*
 * Shows the stored student profile and lets the user change the avatar, edit details, change the
 * password, clear cached data, open the two policy pages and log out. The avatar path runs through
 * onActivityResult. A gallery pick (CUT_PICTURE) or a camera capture (CUT_CAMERA) leads to a crop
 * that writes into imageUri, then SHOW_PICTURE decodes that file and setImageToHeadView uploads
 * it. imageUri is shared state: it is set before each pick or capture and read again when the crop
 * returns. The edit screen answers through CHANGEINFO with a map of new values that refreshes the
 * labels.
 */
package com.solderio.youeryuan.myactivity.my;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.activity.Web_RuleActivity;
import com.solderio.youeryuan.bean.StudentData;
import com.solderio.youeryuan.contants.GlobalContants;
import com.solderio.youeryuan.ease.DemoHelper;
import com.solderio.youeryuan.utils.CompressImage;
import com.solderio.youeryuan.utils.DataClean;
import com.solderio.youeryuan.utils.FileUtils;
import com.solderio.youeryuan.utils.FinishActivity;
import com.solderio.youeryuan.utils.PrefUtils;
import com.solderio.youeryuan.utils.ShareUtil;
import com.solderio.youeryuan.utils.ToastUtil3;
import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class Settings_Activity extends Activity implements View.OnClickListener{

	private ImageButton btn;
	private TextView tv_head,tv_age,tv_class,tv_school,tv_shengri;
	private TextView tv_Pissword,tv_qingchu,tv_tcdl;
	private static int output_X = 480;
	private static int output_Y = 480;
	private AlertDialog dialog;
	/**
	 * Target file shared by the pick, capture and crop steps; it is assigned by the choseHeadImage
	 * methods and read back under SHOW_PICTURE.
	 */
	private Uri imageUri;
	private ImageLoader loader;
	/**
	 * Progress dialog for the avatar upload; each upload callback dismisses it if it is showing.
	 */
	private AlertDialog dialoglog;
	private TextView tvname;
	private HttpUtils utils;
	private ImageButton ibut;
	private String unionCode,token;
	/**
	 * Request codes that route results in onActivityResult; both the gallery and camera paths end
	 * in a crop that returns as SHOW_PICTURE.
	 */
	public static final int CUT_PICTURE = 1;
	public static final int SHOW_PICTURE = 2;
	public static final int CUT_CAMERA = 3;
	private static final int CHANGEINFO = 4;
	private LinearLayout ll_container;
	private TextView tv_changeInfo;
	private TextView headname; 
	private TextView tv_scan;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);	
		setContentView(R.layout.activity_settings);
		// Tapping the whole profile block opens the same edit screen as tv_changeInfo.
		ll_container = (LinearLayout) findViewById(R.id.ll_container);
		ll_container.setOnClickListener(this);
		btn = (ImageButton) findViewById(R.id.iv_head_dt);
		ibut = (ImageButton) findViewById(R.id.ibtn_lsdp);
		tv_class = (TextView) findViewById(R.id.tv_class);
		headname = (TextView) findViewById(R.id.tv_head_dt);
		tvname = (TextView) findViewById(R.id.tv_name);
		tv_age = (TextView) findViewById(R.id.tv_age);
		tv_school = (TextView) findViewById(R.id.tv_school);
		tv_shengri = (TextView) findViewById(R.id.tv_shengri);
		tv_Pissword = (TextView) findViewById(R.id.tv_password);
		tv_head = (TextView) findViewById(R.id.tv_head);
		tv_qingchu = (TextView)findViewById(R.id.tv_qingchu);
		tv_tcdl = (TextView)findViewById(R.id.tv_zhuxiao);
		tv_changeInfo = (TextView) findViewById(R.id.tv_changeInfo);
		tv_changeInfo.setOnClickListener(this);
		TextView tv_rule_1 = (TextView) findViewById(R.id.tv_rule_1);
		TextView tv_rule_2 = (TextView) findViewById(R.id.tv_rule_2);
		// setFlags replaces the paint's flags with the given value rather than adding to them.
		tv_rule_1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tv_rule_2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tv_rule_1.setOnClickListener(this);
		tv_rule_2.setOnClickListener(this);
		// Must be obtained before headdata runs, because headdata displays the avatar through it.
		loader = ImageLoader.getInstance();
		tv_qingchu.setOnClickListener(this);
		tv_tcdl.setOnClickListener(this);
		ibut.setOnClickListener(this);
		tv_Pissword.setOnClickListener(this);
		headdata();
	}
	
	/**
	 * Fills the header from the student JSON saved under "STUDENT"; when nothing is stored the
	 * views keep their layout values. The avatar file name comes separately from "xsPic" and is
	 * appended to the student head base path.
	 */
	private void headdata() {
		String srt = PrefUtils.getString(this, "STUDENT", null);
		Date date = null;
		if (srt !=null) {
			Gson json = new Gson();
			StudentData fromJson = json.fromJson(srt,StudentData.class);
			String xsXming = fromJson.my.stuId.xsXming;
			String imageName = PrefUtils.getString(this, "xsPic", null);
			String xsCsrqiStr = fromJson.my.stuId.xsCsrqiStr;
			String xsBji = fromJson.my.stuId.xsBji;
			String frecordName = fromJson.my.stuId.frecordName;
			if (xsXming !=null) {
				headname.setText(xsXming);
				tvname.setText(xsXming);
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		        try {
					// A missing or malformed birthday leaves date null, so getAge returns 0 and
					// the label shows 1.
					date = sdf.parse(xsCsrqiStr);
				} catch (Exception e) {
					e.printStackTrace();
				}
		        // The label shows one more than completed years: a child who has completed 4 years
		        // gets getAge 4 and a displayed 5.
		        int age = getAge(date)+1;
		        tv_age.setText(""+age);
		        tv_shengri.setText(xsCsrqiStr);
				tv_class.setText(xsBji);
				tv_school.setText(frecordName);
			}
			loader.displayImage(GlobalContants.getStudentHead(this)+imageName, btn);
		} 
		
	}

	/**
	 * Sends the logoff request with the stored token, or "00000" when none is stored. Only an HTTP
	 * 200 clears the token in both PrefUtils and ShareUtil; any other status or a network failure
	 * only shows a toast. The request is asynchronous, so zhuxiao goes on before it answers.
	 */
	public void logOut(){
		token = PrefUtils.getString(this, "TOKEN", "00000");
		String url = "http://app.parent-school.example:8080/ParentService/ParentController?Token="+token+"&neededdata=PLogoff";
		new HttpUtils().send(HttpRequest.HttpMethod.GET,url, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (responseInfo.statusCode ==200) {
					PrefUtils.setString(Settings_Activity.this, "TOKEN", null);
					ShareUtil.putString("token", null);
				} else {
					Toast.makeText(Settings_Activity.this, "注销登录失败了，可能是服务器出问题啦", Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(Settings_Activity.this, "注销登录失败了,可能是网络连接出问题了", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Counts completed years between birthDay and now by subtracting years, then taking one off if
	 * this year's month and day have not reached the birthday. Null or a future date returns 0.
	 * Example: birthday in month 8 on day 15 of year N, today month 8 day 14 of year N+4: 4 − 1 =
	 * 3; one day later it is 4.
	 */
	public static int getAge(Date birthDay) {
        Calendar cal = Calendar.getInstance();
        int age = 0;
        Calendar calendar;
        if(birthDay!=null){
        	cal.setTime(new Date());
        	calendar = Calendar.getInstance();
            calendar.setTime(birthDay);
        }else{
        	return 0;
        }
        if (calendar.after(cal)) { // 测试此日期是否在指定日期之后
            return 0;
        }
        
        age = cal.get(Calendar.YEAR) - calendar.get(Calendar.YEAR);
        if(cal.get(Calendar.MONTH) < calendar.get(Calendar.MONTH)
                || (cal.get(Calendar.MONTH) == calendar.get(Calendar.MONTH)
                && cal.get(Calendar.DAY_OF_MONTH) < calendar.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }

	/**
	 * Recreates an empty output_image.jpg on external storage and passes its Uri to the picker.
	 * The chosen image itself returns in the result intent's data, and the CUT_PICTURE case crops
	 * it into this file.
	 */
	private void choseHeadImageFromGallery() {
		if (dialog.isShowing()) dialog.dismiss();
		File f = new File(Environment.getExternalStorageDirectory(),"output_image.jpg");
		imageUri = Uri.fromFile(f);
		try {
			if (f.exists()) {
				f.delete();
			}
			f.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		//调用图像选择意图
		Intent intentFromGallery = new Intent(Intent.ACTION_PICK,null);
		intentFromGallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
		intentFromGallery.putExtra(MediaStore.EXTRA_OUTPUT, imageUri); //指定写入地址
		startActivityForResult(intentFromGallery, CUT_PICTURE);
	}
	
	/**
	 * Same empty-file setup as the gallery path, but the camera writes the photo straight into
	 * imageUri, so the CUT_CAMERA case crops that file in place.
	 */
	private void choseHeadImageFromCameraCapture() {
		if (dialog.isShowing()) dialog.dismiss(); 
		// 用于保存调用相机拍照后所生成的文件  
        File output = new File(Environment.getExternalStorageDirectory(),  
                "output_image.jpg");  
        try {  
            if (output.exists()) {  
                output.delete();  
            }  
            output.createNewFile();  
        } catch (IOException e) {  
            e.printStackTrace();  
        }  
        // 将File对象转换为Uri并启动照相程序  
        imageUri = Uri.fromFile(output);
        // 照相  
        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);  
        intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);  
        startActivityForResult(intentFromCapture, CUT_CAMERA);
	}


	/**
	 * True only for MEDIA_MOUNTED; a read-only mount reports a different state and returns false.
	 */
	public static boolean hasSdcard() {
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		//选择图片成功后，切割图片
		super.onActivityResult(requestCode, resultCode, intent);
		// A cancelled pick, capture or crop is ignored; only CHANGEINFO has cancel handling below.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case CUT_PICTURE: 
					Intent intentFromGallery = new Intent("com.android.camera.action.CROP");
					// The picked image's content Uri is the crop source and imageUri is the crop
					// destination.
					intentFromGallery.setDataAndType(intent.getData(), "image/*");
				    intentFromGallery.putExtra("scale", true); //设置可以缩放
					intentFromGallery.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
					//启动切割程序
					startActivityForResult(intentFromGallery, SHOW_PICTURE);
					break;
				case SHOW_PICTURE:
					// If the cropped file cannot be opened, the exception is caught, the avatar
					// stays as it was and nothing is uploaded.
					try {
						//加载相册中图片到文件中
						Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(imageUri));
						//显示
						btn.setImageBitmap(bitmap);
						System.out.println(">>>>>>>>>>>>>>>>>>>>>");
						setImageToHeadView(bitmap);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
					break;

				case CUT_CAMERA:
					// Square 600×600 crop of the captured file, written back over it; cropImageUri
					// always starts the crop with SHOW_PICTURE, whatever code is passed.
					cropImageUri(imageUri, 600, 600, CUT_CAMERA);
					break;
				case CHANGEINFO:
					@SuppressWarnings("unchecked")
					Map<String, String> map = (Map<String, String>) intent.getSerializableExtra("map");
					String fybhao = map.get("fybhao");
					String xybhao = map.get("xybhao");
					String schoolName = map.get("schoolName");
					String className = map.get("className");
					String studentName = map.get("studentName");
					String studentBirthday = map.get("studentBirthday");
					tv_shengri.setText(studentBirthday);
					tv_class.setText(className);
					tv_school.setText(schoolName);
					tvname.setText(studentName);
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			        Date date = null;
					try {
						date = sdf.parse(studentBirthday);
					} catch (Exception e) {
						e.printStackTrace();
					}
			        // Same one-year-added display rule as headdata.
			        int age = getAge(date)+1;
			        tv_age.setText(""+age);
					// "xsPic" is read fresh from preferences rather than from the map.
					loader.displayImage(GlobalContants.getStudentHead(this)+PrefUtils.getString(this, "xsPic", null), btn);
				default:
					break;
			}
		} else if (resultCode == RESULT_CANCELED && requestCode == CHANGEINFO){
			// On a cancelled edit the avatar is still reloaded from the stored "xsPic".
			loader.displayImage(GlobalContants.getStudentHead(this)+PrefUtils.getString(this, "xsPic", null), btn);
		}
	}
	
	//切割图片
	private void cropImageUri(Uri uri, int outputX, int outputY, int requestCode) {
		// Builds a 1:1 crop request that writes a JPEG of outputX by outputY back over the same
		// uri. With return-data false the result is read from the file, not from the intent.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		startActivityForResult(intent, SHOW_PICTURE);
	}
	
	/**
	 * Shows a progress dialog that outside touches cannot close, saves the bitmap locally via
	 * CompressImage and POSTs it as the "pic" part with the stored token. A reply with flag "1"
	 * and a non-empty "newPhotoName" stores that name in "xsPic", sets the chat profile avatar URL
	 * and redisplays the button. Any other flag, an empty name or bad JSON shows a failure toast.
	 */
	private void setImageToHeadView(Bitmap bitmap) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View view = View.inflate(this, R.layout.dialog_setup_pwd, null);
		TextView tv = (TextView) view.findViewById(R.id.tvtvtv);
		tv.setText("正在上传新头像");
		builder.setView(view);
		dialoglog = builder.create();
		dialoglog.setCanceledOnTouchOutside(false);
		dialoglog.show();

		// 1.把bitmap 保存本地
		String filePath = CompressImage.saveMyBitmap(bitmap, "bitmap", this);
		File file = new File(filePath);

		// 2.把图片上传服务器

		RequestParams params = new RequestParams();
		HttpUtils httpUtils = new HttpUtils();

		params.addBodyParameter("pic", file);
		// 要吧图片传给服务器
		String uploadUrl = "http://app.parent-school.example:8080/ParentService/ParentHeadImageUploadSCtrontronller?Token="+PrefUtils.getString(this, "TOKEN", "00000");

		httpUtils.send(HttpRequest.HttpMethod.POST, uploadUrl, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {

						String picJson = arg0.result;
						try {
							// 2.解析json数据
							JSONObject jsonObject = new JSONObject(picJson);
							String flag = jsonObject.getString("flag");

							if (flag.equals("1")) {
								Toast.makeText(Settings_Activity.this, "修改成功", Toast.LENGTH_SHORT).show();;
								String imageBack = jsonObject
										.getString("newPhotoName");

								// 防止日后null 引起的空指针
								if (TextUtils.isEmpty(imageBack)) {
									Toast.makeText(Settings_Activity.this, "修改失败，请稍后再试", Toast.LENGTH_SHORT).show();;
								} else {

									DemoHelper.getInstance()
											.getUserProfileManager()
											.setCurrentUserAvatar(
													GlobalContants.getStudentHead(Settings_Activity.this)
															+ imageBack);
									BitmapUtils bitmapUtils = new BitmapUtils(
											Settings_Activity.this);
									bitmapUtils
											.configDefaultLoadingImage(R.drawable.xc_touxiang);
									// Stored before the display call, so the later avatar reloads
									// in onActivityResult use the new name.
									PrefUtils.setString(Settings_Activity.this, "xsPic", imageBack);

									// 3.图片变化
									bitmapUtils
											.display(btn,
													GlobalContants.getStudentHead(Settings_Activity.this) 
															+ imageBack);
								}

							} else {
								Toast.makeText(Settings_Activity.this, "修改失败，请稍后再试", Toast.LENGTH_SHORT).show();;
							}

						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(Settings_Activity.this, "修改失败，请稍后再试", Toast.LENGTH_SHORT).show();
						}
						if (dialoglog != null && dialoglog.isShowing()) {
							dialoglog.dismiss();
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						System.out.println("失败");
						Toast.makeText(Settings_Activity.this, "修改失败", Toast.LENGTH_SHORT).show();;
						if (dialoglog != null && dialoglog.isShowing()) {
							dialoglog.dismiss();
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		// Both tv_changeInfo and ll_container start ChangeInfoActivity under CHANGEINFO, so its
		// result refreshes this screen.
		switch (v.getId()) {
		case R.id.ibtn_lsdp:
			finish();
			break;
		case R.id.tv_changeInfo:
			Intent changInfoIntent = new Intent(this, ChangeInfoActivity.class);
			startActivityForResult(changInfoIntent, CHANGEINFO);
			break;
		case R.id.ll_container:
			Intent changInfoIntent4ll = new Intent(this, ChangeInfoActivity.class);
			startActivityForResult(changInfoIntent4ll, CHANGEINFO);
			break;
		case R.id.tv_password:
			Intent intent = new Intent(this,Pissword_Activity.class);
			startActivity(intent);
			break;
		case R.id.tv_qingchu:
			clearCache();
			break;
		case R.id.tv_rule_1:
			Intent service = new Intent(this,Web_RuleActivity.class);
			service.putExtra("title", "服务协议");
			service.putExtra("url", "http://app.parent-school.example:8080/ParentService/protocols.html");
			startActivity(service);
			break;
		case R.id.tv_rule_2:
			Intent service1 = new Intent(this,Web_RuleActivity.class);
			service1.putExtra("url", "http://app.parent-school.example:8080/ParentService/privacy.html");
			service1.putExtra("title", "隐私政策");
			startActivity(service1);
			break;
		case R.id.tv_zhuxiao:
			zhuxiao();
			break;
		default:
			break;
		}
	}
	
	/**
	 * The confirm action is on the negative button and cancel on the positive one. After
	 * confirmation it starts the server logoff, the chat logout and the push alias reset, then
	 * launches the FinishActivity intent and closes the screen. It does not wait for any of the
	 * asynchronous calls to finish.
	 */
	private void zhuxiao() {

		AlertDialog.Builder ab = new AlertDialog.Builder(this);
		ab.setTitle("提醒").setMessage("是否退出")
				.setNegativeButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						logOut();
						// The chat logout callbacks are empty, so its outcome is not reported.
						EMClient.getInstance().logout(false, new EMCallBack() {
							
							@Override
							public void onSuccess() {
								
							}
							
							@Override
							public void onProgress(int progress, String status) {
								
							}
							
							@Override
							public void onError(int code, String message) {
								
							}
						});
						JPushInterface.setAlias(Settings_Activity.this, "", new TagAliasCallback() {
							
							@Override
							public void gotResult(int code, String alias,
									Set<String> tags) {
								Log.d("code", code+"");
								// Code 0 is silent, 6002 shows a toast, and every other code is
								// only logged.
								switch (code) {
								case 0:
									break;

								case 6002:
									Toast.makeText(Settings_Activity.this, "极光注销失败", Toast.LENGTH_SHORT).show();
									break;
								}
							}
						});
						startActivity(FinishActivity.Finish(Settings_Activity.this));
						finish();

					}
				}).setPositiveButton("取消", null);

		ab.create().show();
	}
	
	/**
	 * Asks for confirmation, then passes the absolute path of the FileUtils.getDir directory to
	 * DataClean.cleanApplicationData. The success toast follows as soon as that call returns.
	 */
	private void clearCache() {
		AlertDialog.Builder a = new AlertDialog.Builder(this);
			a.setTitle("提醒").setMessage("是否清理缓存")
					.setNegativeButton("确定", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							DataClean.cleanApplicationData(Settings_Activity.this,FileUtils.getDir("", Settings_Activity.this).getAbsolutePath());
							ToastUtil3.showToast(Settings_Activity.this, "清除成功");
						}
					}).setPositiveButton("取消", null);
			a.create().show();
	}
	
}
