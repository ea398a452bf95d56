package com.zentezo.lizhimobileshop.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 文件辅助
 * 
 */
public class SharedPrefUtils {

	public static String getString2(Context ctx, String key) {
		// Returns null when the key is absent.
		return getStringOrDefault(ctx, key, null);
	}

	/**
	 * 保存
	 */
	public static boolean putString(Context ctx, String key, String val) {
		final SharedPreferences prefFile = ctx.getSharedPreferences(prefFileName, Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = prefFile.edit();
		editor.putString(key, val);
		// commit writes synchronously and returns whether the write succeeded.
		return editor.commit();
	}

	public static String getStringOrDefault(Context ctx, String key, String defValue) {
		SharedPreferences prefFile = ctx.getSharedPreferences(prefFileName, Context.MODE_PRIVATE);
		return prefFile.getString(key, defValue);
	}
	
	/**
	 * Every read and write in this class uses this one file, so keys share one namespace.
	 */
	public static String prefFileName = "Cniao_Pref_Common";
}
