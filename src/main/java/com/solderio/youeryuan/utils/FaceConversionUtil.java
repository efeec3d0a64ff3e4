/*
 * Replaces bracketed tags such as [name] in text with inline drawable images. A lazily created
 * singleton holds a map that is loaded once from the emoji asset. Each call scans the text with a
 * regex, looks each tag up, finds the drawable by resource name and attaches an ImageSpan sized to
 * 20dp. Tags that are not in the map, or whose drawable cannot be found, stay as plain text.
 */
package com.solderio.youeryuan.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情转换：把文字里的 [名称] 换成表情图片。
 * 表情表在 assets/emoji，每行 "图片资源名,[名称]"。
 */
public class FaceConversionUtil {

	/**
	 * Matches a bracket pair holding at least one character and no other brackets, so in
	 * "[a[smile]" only "[smile]" matches.
	 */
	private static final Pattern FACE = Pattern.compile("\\[[^\\[\\]]+\\]");

	private static FaceConversionUtil instance;

	/** [名称] -> drawable 资源名 */
	private Map<String, String> emojiMap;

	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized FaceConversionUtil getInstace() {
		if (instance == null) {
			instance = new FaceConversionUtil();
		}
		return instance;
	}

	public SpannableString getExpressionString(Context context, String str) {
		// Null text becomes an empty span, so the matcher never receives null.
		SpannableString spannable = new SpannableString(str == null ? "" : str);
		Map<String, String> map = getEmojiMap(context);
		if (map.isEmpty()) {
			return spannable;
		}
		// 20dp in pixels; at density 3.0 the icons are 60 px squares.
		int size = (int) (20 * context.getResources().getDisplayMetrics().density);
		Matcher m = FACE.matcher(spannable);
		while (m.find()) {
			String resName = map.get(m.group());
			if (resName == null) {
				continue;
			}
			int resId = context.getResources().getIdentifier(resName, "drawable", context.getPackageName());
			if (resId == 0) {
				continue;
			}
			Drawable d = context.getResources().getDrawable(resId, null);
			d.setBounds(0, 0, size, size);
			spannable.setSpan(new ImageSpan(d), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spannable;
	}

	/**
	 * The map is cached after the first load even when the asset is missing or unreadable, so an
	 * empty map then turns conversion off for as long as the process lives.
	 */
	private synchronized Map<String, String> getEmojiMap(Context context) {
		if (emojiMap != null) {
			return emojiMap;
		}
		Map<String, String> map = new HashMap<String, String>();
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(context.getAssets().open("emoji"), StandardCharsets.UTF_8));
			String line;
			while ((line = reader.readLine()) != null) {
				int comma = line.indexOf(',');
				// comma > 0 skips lines with no comma or with an empty resource name. The tag is
				// everything after the first comma, trimmed, so the line "smile,[smile]" maps
				// [smile] to smile.
				if (comma > 0) {
					map.put(line.substring(comma + 1).trim(), line.substring(0, comma).trim());
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException ignored) {
				}
			}
		}
		emojiMap = map;
		return emojiMap;
	}
}
