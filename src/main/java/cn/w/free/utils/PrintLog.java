/*
 * Forwards tag and message to android.util.Log at info or error level.
 */
package cn.w.free.utils;

import android.util.Log;

/**
 * 日志输出
 */
public class PrintLog {

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
