/*
 * Looks up resource ids by name at run time, in the app's own package.
 */
package cn.w.free.utils.appUtils;

import android.content.Context;

/**
 * 按名称取资源
 */
public class ResourceUtil {

	/**
	 * drawable 的 id, 没有该名称时为 0
	 */
	public static int getDrawableId(Context context, String name) {
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}
}
