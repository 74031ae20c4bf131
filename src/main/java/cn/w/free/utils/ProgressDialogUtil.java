/*
 * Keeps at most one cancelable ProgressDialog in a static field, and showing a new one first
 * dismisses and drops the previous one.
 */
package cn.w.free.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Activity 中使用的进度框，同一时间只有一个
 */
public class ProgressDialogUtil {
	private static ProgressDialog mProgressDialog;

	public static void progressShow(Context context, String message) {
		// Closing any earlier dialog first means two never stack up.
		progressCancel();
		mProgressDialog = new ProgressDialog(context);
		mProgressDialog.setMessage(message);
		mProgressDialog.setCancelable(true);// 可以按取消键取消
		mProgressDialog.show();
	}

	public static void progressCancel() {
		if (mProgressDialog != null) {
			if (mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
			mProgressDialog = null;
		}
	}
}
