/*
 * Handles the avatar flow for one activity: it asks for camera permission, takes a photo into an
 * app file, picks from the gallery, passes an image to the system crop screen, and turns returned
 * Uris into file paths. picPath and uri hold the most recent output file, so the host reads
 * getPicPath() or getUri() in onActivityResult after the matching request code. The path helpers
 * are static and handle document, download, media, content and file Uris.
 */
package com.solderio.youeryuan.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import java.io.File;

/**
 * 更换头像：拍照、相册选图、裁剪，以及把图片 Uri 转成文件路径。
 * 结果码与 ChangeInfoActivity 约定：相册 22，拍照 33，裁剪 44；拍照权限申请码 1。
 */
public class MyUtil {

	/**
	 * Request codes passed to startActivityForResult and requestPermissions; the host activity
	 * compares results against them.
	 */
	public static final int REQUEST_CODE_PICK_IMAGE = 22;
	public static final int REQ_TAKE_PHOTO = 33;
	public static final int ZOOM = 44;
	public static final int REQ_PERMISSION_CAMERA = 1;

	private final Activity activity;
	/** 拍照或裁剪输出的文件路径 */
	private String picPath;
	/** 拍照输出的 Uri */
	private Uri uri;

	public MyUtil(Activity activity) {
		this.activity = activity;
	}

	public String getPicPath() {
		return picPath;
	}

	public Uri getUri() {
		return uri;
	}

	/**
	 * 拍照：先申请相机与存储权限，已授权则直接打开相机
	 */
	public void showTakePicture() {
		// Both camera and storage permission are needed. If either is missing, both are requested
		// and no photo is taken here, so the host has to start the camera again from its
		// permission result.
		if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
				|| ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA,
					Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQ_PERMISSION_CAMERA);
		} else {
			startTake();
		}
	}

	public void startTake() {
		// Each photo gets a new timestamped file. picPath and uri are set before launch so the
		// result handler can find the file.
		File file = newImageFile("IMG_");
		picPath = file.getAbsolutePath();
		uri = toUri(file);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		// Allows the camera app to write into the FileProvider Uri.
		intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		activity.startActivityForResult(intent, REQ_TAKE_PHOTO);
	}

	public void getImageFromAlbum() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		activity.startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
	}

	/**
	 * 系统裁剪成 300x300 的正方形，输出到新文件（getPicPath() 取得）
	 */
	public void photoClip(Uri source) {
		// Cropping replaces picPath, so afterwards only the crop's output path is available.
		File out = newImageFile("CROP_");
		picPath = out.getAbsolutePath();
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(source, "image/*");
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		intent.putExtra("crop", "true");
		// Asks for a 1:1 crop, 300x300 output, and the output file instead of returned data.
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", false);
		Uri outUri = toUri(out);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
		// ClipData carries the output Uri so the write grant flag covers it as well as the data
		// Uri.
		intent.setClipData(ClipData.newRawUri(MediaStore.EXTRA_OUTPUT, outUri));
		intent.putExtra("outputFormat", "JPEG");
		activity.startActivityForResult(intent, ZOOM);
	}

	private File newImageFile(String prefix) {
		// Falls back to FileUtils' image folder when external storage is unavailable; mkdirs
		// covers a missing Pictures folder.
		File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		if (dir == null) {
			dir = FileUtils.getDir("image", activity);
		}
		dir.mkdirs();
		return new File(dir, prefix + System.currentTimeMillis() + ".jpg");
	}

	private Uri toUri(File file) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			// From Android 7 onward a file Uri cannot be handed to other apps, so a FileProvider
			// Uri is built; its authority, package name plus .fileprovider, must match a declared
			// provider.
			return FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
		}
		return Uri.fromFile(file);
	}

	/**
	 * 4.4 及以上：相册返回的 Uri（可能是 document Uri）转成文件路径
	 */
	public static String getPath_above19(Context context, Uri uri) {
		if (DocumentsContract.isDocumentUri(context, uri)) {
			String docId = DocumentsContract.getDocumentId(uri);
			String authority = uri.getAuthority();
			if ("com.android.externalstorage.documents".equals(authority)) {
				// Ids look like primary:DCIM/a.jpg, which maps to DCIM/a.jpg under external
				// storage; ids for other volumes end up returning null.
				String[] split = docId.split(":");
				if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
					return Environment.getExternalStorageDirectory() + "/" + split[1];
				}
			} else if ("com.android.providers.downloads.documents".equals(authority)) {
				// A download id is either raw: followed by a path, a numeric id looked up in
				// public downloads, or another form queried through the original Uri.
				if (docId.startsWith("raw:")) {
					return docId.substring(4);
				}
				if (!TextUtils.isDigitsOnly(docId)) {
					return getDataColumn(context, uri, null, null);
				}
				Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
				return getDataColumn(context, contentUri, null, null);
			} else if ("com.android.providers.media.documents".equals(authority)) {
				// Ids look like image:42: the type picks the media table, and 42 becomes the _ID
				// selection argument.
				String[] split = docId.split(":");
				Uri contentUri = null;
				if ("image".equals(split[0])) {
					contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				} else if ("video".equals(split[0])) {
					contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
				} else if ("audio".equals(split[0])) {
					contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
				}
				if (contentUri != null && split.length > 1) {
					return getDataColumn(context, contentUri, MediaStore.MediaColumns._ID + "=?", new String[]{split[1]});
				}
			}
			// Known authorities that fail to map, and unknown ones, return null.
			return null;
		}
		return getFilePath_below19(context, uri);
	}

	/**
	 * 4.4 以下：content Uri 查 _data 列，file Uri 直接取路径
	 */
	public static String getFilePath_below19(Context context, Uri uri) {
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		return getDataColumn(context, uri, null, null);
	}

	private static String getDataColumn(Context context, Uri uri, String selection, String[] args) {
		Cursor cursor = null;
		try {
			// Only the _data column is requested; an empty cursor or an exception gives null.
			cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, selection, args, null);
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
}
