/*
 * Encodes a bitmap as JPEG, lowering quality until it fits about 200 KB, and writes it to
 * FileUtils' cache folder for upload.
 */
package com.solderio.youeryuan.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 把图片压缩成 jpg 保存到缓存目录，用于上传
 */
public class CompressImage {

	/** 压缩后的目标大小 */
	private static final int MAX_SIZE = 200 * 1024;

	/**
	 * @return 保存后的文件路径
	 */
	public static String saveMyBitmap(Bitmap bitmap, String name, Context context) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Quality steps through 90, 80 and so on down to 10. A 500 KB result at 90 is encoded
		// again at 80, and at 10 the loop stops even if the data is still too big.
		int quality = 90;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		// 超过目标大小就逐步降低质量
		while (baos.size() > MAX_SIZE && quality > 10) {
			quality -= 10;
			baos.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		}
		File file = new File(FileUtils.getCacheDir(context), name + ".jpg");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			baos.writeTo(out);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException ignored) {
				}
			}
		}
		// The path is returned whether or not the write succeeded.
		return file.getAbsolutePath();
	}
}
