/*
 * Finds app-private folders, preferring the external files directory and falling back to internal
 * storage when that is unavailable, and creates named subfolders on demand. The cache, icon and
 * record helpers all go through getDir, so they share one root. It also copies content from a Uri
 * into a file and lists the file names in a folder by age.
 */
package com.solderio.youeryuan.utils;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * 应用文件目录：外部存储可用时放在外部的应用目录，否则放在内部存储
 */
public class FileUtils {

	/**
	 * 应用根目录下名为 name 的目录（name 为空时即根目录），不存在时创建
	 */
	public static File getDir(String name, Context context) {
		File root = context.getExternalFilesDir(null);
		if (root == null) {
			root = context.getFilesDir();
		}
		// A null or empty name returns the root itself.
		File dir = name == null || name.length() == 0 ? root : new File(root, name);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	/**
	 * 把选中的文件（相册等的 uri）复制到 to，供上传
	 */
	public static void copy(Context context, Uri uri, File to) throws IOException {
		// try-with-resources closes both streams even when copying throws; IO errors reach the
		// caller.
		try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(to)) {
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
		}
	}

	public static File getCacheDir(Context context) {
		return getDir("cache", context);
	}

	public static File getIconDir(Context context) {
		return getDir("icon", context);
	}

	/** 绘本录音目录 */
	public static File getRecorDir(Context context) {
		return getDir("record", context);
	}

	/**
	 * 目录下的录音文件名，按修改时间从旧到新；目录不存在时为空列表
	 */
	public static ArrayList<String> GetVideoFileName(String fileAbsolutePath) {
		ArrayList<String> names = new ArrayList<String>();
		// listFiles is null for a missing path or a plain file, which gives an empty list.
		File[] files = new File(fileAbsolutePath).listFiles();
		if (files == null) {
			return names;
		}
		Arrays.sort(files, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				// Equal modification times fall back to name order, so two files a and b saved at
				// the same moment always list a first.
				int c = Long.compare(a.lastModified(), b.lastModified());
				return c != 0 ? c : a.getName().compareTo(b.getName());
			}
		});
		for (File f : files) {
			// Subfolders take part in sorting but are left out of the result.
			if (f.isFile()) {
				names.add(f.getName());
			}
		}
		return names;
	}
}
