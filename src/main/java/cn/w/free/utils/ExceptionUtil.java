/*
 * Turns an xUtils HttpException into a toast and passes the same message to the callback when one
 * is given.
 */
package cn.w.free.utils;

import android.content.Context;

import cn.w.free.iface.IExceptionCallBack;
import cn.w.free.v2.R;

import com.lidroid.xutils.exception.HttpException;

/**
 * 请求失败: 提示出错信息, 并交给回调 (可为 null)
 */
public class ExceptionUtil {

	public static void handleException(Context context, HttpException error, IExceptionCallBack callBack) {
		// 没有应答时为网络出错, 否则为服务器出错及其状态码
		String msg = error.getExceptionCode() == 0 ? context.getString(R.string.no_network)
				: context.getString(R.string.server_error, error.getExceptionCode());
		// Code 0 shows no_network; code 404 shows server_error formatted with 404.
		ToastUtils.showShort(context, msg);
		if (callBack != null) {
			callBack.exceptionCallBack(error, msg);
		}
	}
}
