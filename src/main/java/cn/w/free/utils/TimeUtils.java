package cn.w.free.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化
 */
public class TimeUtils {

	/**
	 * time is in seconds since 1970, as the server sends add_time. A negative type gives the date
	 * alone (yyyy-MM-dd), any other the date with hours and minutes.
	 */
	public static String longToTime(long time, int type) {
		String pattern = type < 0 ? "yyyy-MM-dd" : "yyyy-MM-dd HH:mm";
		// Date takes milliseconds, so 1700000000 seconds becomes 1700000000000. Locale.CHINA sets
		// the formatting symbols; the time zone is the device default.
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time * 1000));
	}
}
