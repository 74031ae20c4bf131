/*
 * Each call creates a new xUtils BitmapUtils for the given context.
 */
package cn.w.free.utils;

import android.content.Context;

import com.lidroid.xutils.BitmapUtils;

/**
 * 网络图片加载
 */
public class BitmapHelper {

	public static BitmapUtils getBitmapUtils(Context context) {
		return new BitmapUtils(context);
	}
}
