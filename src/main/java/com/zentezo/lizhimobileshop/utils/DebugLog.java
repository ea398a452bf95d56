/*
 * Writes info-level log lines through Log.i, but only while the public static debugEnabled flag is
 * true.
 */
package com.zentezo.lizhimobileshop.utils;

import android.util.Log;

/**
 * Log调试类
 * Log编译开关
 */
public class DebugLog {
	//调试开关，希望release version最好设置为false
	public static boolean debugEnabled = true;

	public static void log(String tag, String what){
		if(debugEnabled){
			Log.i(tag,what);
		}
	}
}
