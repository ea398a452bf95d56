/*
 * Stores and reads single values in the private preferences file "config_data", picking the typed
 * put or get call from the runtime type of the value passed in. putConfig writes through
 * ApplyCompat, which calls the editor's apply method when reflection finds it and commit
 * otherwise. getConfig uses the passed value both to choose the getter and as the default.
 */
package com.zentezo.lizhimobileshop.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 配置文件SharedPreference保存
 */
public class ConfigPrefs {
	/**
	 * apply没有返回值而commit返回boolean表明修改是否提交成功
	 */
	private static class ApplyCompat {
		/**
		 * Looked up once, when ApplyCompat is first used; null means apply was not found, so every
		 * save falls back to commit.
		 */
		final private static Method applyMethod = findApplyMethod();

		/**
		 * 反射查找apply的方法
		 */
		private static Method findApplyMethod() {
			try {
				Class cls = SharedPreferences.Editor.class;
				return cls.getMethod("apply");
			} catch (NoSuchMethodException unused) {
				// fall through
			}
			return null;
		}

		public static void apply(SharedPreferences.Editor editor) {
			try {
				if (applyMethod != null) {
					// A reflection failure falls through to commit, so the edit is still written,
					// only synchronously.
					applyMethod.invoke(editor);
					return;
				}
			} catch (IllegalArgumentException unused) {
				// fall through
			} catch (IllegalAccessException unused) {
				// fall through
			} catch (InvocationTargetException unused) {
				// fall through
			}
			editor.commit();
		}
	}

	/**
	 * 保存配置
	 */
	public static void putConfig(Context context, String key, Object obj) {
		SharedPreferences sf = context.getSharedPreferences(
				"config_data", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sf.edit();
		if (obj instanceof String) {
			editor.putString(key, (String) obj);
		} else if (obj instanceof Integer) {
			editor.putInt(key, (Integer) obj);
		} else if (obj instanceof Boolean) {
			editor.putBoolean(key, (Boolean) obj);
		} else if (obj instanceof Float) {
			editor.putFloat(key, (Float) obj);
		} else if (obj instanceof Long) {
			editor.putLong(key, (Long) obj);
		} else {
			// A null obj reaches toString here and throws NullPointerException; a Double such as
			// 2.5 is stored as the string "2.5".
			editor.putString(key, obj.toString());// 无论任何数据都转成String转存
		}
		ApplyCompat.apply(editor);
	}
	/** 获取配置 */
	public static Object getConfig(Context context, String key, Object obj) {
		SharedPreferences sf = context.getSharedPreferences(
				"config_data", Context.MODE_PRIVATE);
		if (obj instanceof String) {
			return sf.getString(key, (String) obj);
		} else if (obj instanceof Integer) {
			return sf.getInt(key, (Integer) obj);
		} else if (obj instanceof Boolean) {
			return sf.getBoolean(key, (Boolean) obj);
		} else if (obj instanceof Float) {
			return sf.getFloat(key, (Float) obj);
		} else if (obj instanceof Long) {
			return sf.getLong(key, (Long) obj);
		} else if (obj instanceof Double) {
			// Matches how putConfig saves a Double: a default of 2.5 becomes "2.5", and the stored
			// string comes back, not a Double.
			return sf.getString(key, obj+"");// 如有则读出String，没有直接返回String的数据
		} else {
			// Any other default type, including null, returns null without reading the file.
			return null;
		}
	}
}
