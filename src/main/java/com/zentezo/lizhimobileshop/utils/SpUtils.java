/*
 * Reads and writes strings and booleans in the private SharedPreferences file named by
 * prefFileName. Every call opens that file by name, so all methods share one store.
 */
package com.zentezo.lizhimobileshop.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 文件辅助
 * 
 */
public class SpUtils {

	/**
	 * Null when the key is absent.
	 */
	public static String getString2(Context ctx, String key) {
		return getString(ctx, key, null);
	}

	/**
	 * 保存
	 */
	public static boolean putString(Context ctx, String key, String val) {
		final SharedPreferences prefFile = ctx.getSharedPreferences(prefFileName, Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = prefFile.edit();
		editor.putString(key, val);
		// commit writes synchronously and returns whether the change reached storage.
		return editor.commit();
	}

	public static String getString(Context ctx, String key, String defValue) {
		SharedPreferences prefFile = ctx.getSharedPreferences(prefFileName, Context.MODE_PRIVATE);
		return prefFile.getString(key, defValue);
	}

	public static boolean putBoolean(Context ctx, String key, boolean val) {
		final SharedPreferences.Editor editor = ctx.getSharedPreferences(prefFileName, Context.MODE_PRIVATE).edit();
		editor.putBoolean(key, val);
		return editor.commit();
	}

	public static boolean getBoolean(Context ctx, String key, boolean defValue) {
		return ctx.getSharedPreferences(prefFileName, Context.MODE_PRIVATE).getBoolean(key, defValue);
	}
	
	/**
	 * Public and not final: assigning it switches the file used by every later call.
	 */
	public static String prefFileName = "Cniao_Pref_Common";
}
