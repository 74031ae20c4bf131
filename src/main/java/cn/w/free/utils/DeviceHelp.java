/*
 * Static screen helpers: a scale factor and a DisplayMetrics shared by the whole app and filled by
 * initDensity, plus width and package lookups read fresh from a context.
 */
package cn.w.free.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 设备信息：屏幕尺寸与缩放比例
 */
public class DeviceHelp {

	/** 相对 320 宽屏幕的缩放比例，由 StartActivity.screenScale 设置 */
	public static double scale = 1d;

	/** 最近一次 initDensity 读到的屏幕参数 */
	public static DisplayMetrics metrics = new DisplayMetrics();

	public static void initDensity(Activity activity) {
		// Fills the shared metrics object in place, so every holder of it sees the new values.
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
	}

	public static int getScreenWidth(Context context) {
		// Reads the context's current resources, not the metrics cached above.
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static String getPackage(Context context) {
		return context.getPackageName();
	}
}
