/*
 * Empties the internal and external cache directories plus any extra paths given, recursing into
 * subfolders while leaving each top-level directory in place.
 */
package com.solderio.youeryuan.utils;

import android.content.Context;

import java.io.File;

/**
 * 清理缓存：内部缓存、外部缓存以及传入的目录里的文件（目录本身保留）
 */
public class DataClean {

	public static void cleanApplicationData(Context context, String... filepath) {
		deleteFilesIn(context.getCacheDir());
		deleteFilesIn(context.getExternalCacheDir());
		if (filepath != null) {
			for (String path : filepath) {
				if (path != null) {
					deleteFilesIn(new File(path));
				}
			}
		}
	}

	private static void deleteFilesIn(File dir) {
		if (dir == null) {
			return;
		}
		// listFiles returns null for a missing path or a plain file, and the call then ends
		// quietly.
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (f.isDirectory()) {
				// Subfolders are emptied first because delete only removes an empty directory.
				deleteFilesIn(f);
			}
			f.delete();
		}
	}
}
