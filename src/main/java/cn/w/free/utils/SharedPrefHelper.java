/*
 * Wraps one private SharedPreferences file, either the fixed default name or one the caller names,
 * with typed getters and writers. Each write commits synchronously, so the value is stored when
 * the call returns.
 */
package cn.w.free.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写; 不给文件名时用应用的默认文件
 */
public class SharedPrefHelper {

	/**
	 * Name of the file behind getPrefHelper(context).
	 */
	private static final String SP_FILE_DEFAULT = "sp_file_default";

	private SharedPreferences sp;

	private SharedPrefHelper(Context context, String fileName) {
		sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
	}

	public static SharedPrefHelper getPrefHelper(Context context) {
		return new SharedPrefHelper(context, SP_FILE_DEFAULT);
	}

	public static SharedPrefHelper getPrefHelper(Context context, String fileName) {
		return new SharedPrefHelper(context, fileName);
	}

	public String getString(String key, String defValue) {
		return sp.getString(key, defValue);
	}

	public void putString(String key, String value) {
		// commit() blocks the calling thread until the write is done; each put opens its own
		// editor, so several puts mean several writes.
		sp.edit().putString(key, value).commit();
	}

	public boolean getBoolean(String key, boolean defValue) {
		return sp.getBoolean(key, defValue);
	}

	public void putBoolean(String key, boolean value) {
		sp.edit().putBoolean(key, value).commit();
	}

	public int getInt(String key, int defValue) {
		return sp.getInt(key, defValue);
	}

	public void putInt(String key, int value) {
		sp.edit().putInt(key, value).commit();
	}

	/**
	 * Removes the key whatever type is stored under it, not only strings.
	 */
	public void removeString(String key) {
		sp.edit().remove(key).commit();
	}

	/**
	 * 清空整个文件
	 */
	public void clear() {
		sp.edit().clear().commit();
	}
}
