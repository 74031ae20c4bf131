/*
 * Returns a new xUtils HttpUtils client on each call; nothing is cached.
 */
package cn.w.free.utils;

import com.lidroid.xutils.HttpUtils;

/**
 * 网络请求
 */
public class HttpUtil {

	public static HttpUtils getHttpUtils() {
		return new HttpUtils();
	}
}
