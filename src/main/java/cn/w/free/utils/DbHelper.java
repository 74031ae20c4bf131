/*
 * Returns the xUtils DbUtils database for the given context.
 */
package cn.w.free.utils;

import android.content.Context;

import com.lidroid.xutils.DbUtils;

/**
 * 本地数据库
 */
public class DbHelper {

	public static DbUtils getDbUtils(Context context) {
		return DbUtils.create(context);
	}
}
