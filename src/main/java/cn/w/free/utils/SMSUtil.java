package cn.w.free.utils;

import android.telephony.SmsManager;

/**
 * 通过短信控制GSM插座
 */
public class SMSUtil {

	/**
	 * 待发送的短信参数（BaseActivity 保存它，权限被拒时清掉）
	 */
	public static class SmsParameters {
	}

	/**
	 * 向 number 发送一条内容为 text 的短信
	 * @return 发送成功返回 "success"，否则返回未能发送的原因
	 */
	public static String sendSMS(String number, String text) {
		try {
			SmsManager.getDefault().sendTextMessage(number, null, text, null, null);
			return "success";
		} catch (Exception e) {
			// Falls back to the exception's class name when it carries no message, so callers
			// still get a reason.
			return "SMS not sent: " + (e.getMessage() != null ? e.getMessage() : e.getClass().getSimpleName());
		}
	}
}
