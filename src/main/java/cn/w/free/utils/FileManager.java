/*
 * Builds file paths under the app's private files directory. initFileManager must run before
 * getUserIconPath for the result to point there.
 */
package cn.w.free.utils;

import android.content.Context;

import java.io.File;

/**
 * 应用文件目录
 */
public class FileManager {
	private static String rootPath = "";

	/** 由 WApplication 启动时调用 */
	public static void initFileManager(Context context) {
		// The trailing separator lets callers add folder or file names directly.
		rootPath = context.getFilesDir().getAbsolutePath() + File.separator;
	}

	/** 用户头像目录，以分隔符结尾 */
	public static String getUserIconPath() {
		return rootPath + "userIcon" + File.separator;
	}
}
