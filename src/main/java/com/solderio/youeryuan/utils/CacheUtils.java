/*
 * Stores and reads JSON strings as UTF-8 files named by key, under a json folder inside the app's
 * internal cache directory. setCache overwrites any earlier value for the same key, and getCache
 * returns null when no file exists or reading fails. Both print IO errors and do not throw them.
 */
package com.solderio.youeryuan.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * 网络数据缓存：按 key 把 json 存到应用缓存目录（清理缓存时一并删除）
 */
public class CacheUtils {

	/**
	 * The json folder is created on every call, so a write never meets a missing parent; the key
	 * is used as the file name exactly as given.
	 */
	private static File getFile(String key, Context ctx) {
		File dir = new File(ctx.getCacheDir(), "json");
		dir.mkdirs();
		return new File(dir, key);
	}

	public static void setCache(String key, String value, Context ctx) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(getFile(key, ctx));
			out.write(value.getBytes(StandardCharsets.UTF_8));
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
	}

	/**
	 * @return 缓存的 json，没有缓存时为 null
	 */
	public static String getCache(String key, Context ctx) {
		File file = getFile(key, ctx);
		if (!file.exists()) {
			return null;
		}
		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
			// The buffer is sized to the file length and filled in a loop, because one read may
			// return fewer bytes; at end of stream only the off bytes read so far are decoded.
			byte[] data = new byte[(int) file.length()];
			int off = 0;
			while (off < data.length) {
				int n = in.read(data, off, data.length - off);
				if (n < 0) {
					break;
				}
				off += n;
			}
			return new String(data, 0, off, StandardCharsets.UTF_8);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException ignored) {
				}
			}
		}
	}
}
