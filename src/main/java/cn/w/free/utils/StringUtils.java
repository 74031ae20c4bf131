package cn.w.free.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 字符串工具
 */
public class StringUtils {

	/**
	 * 去掉首尾空格; null 或空白文字返回 null
	 */
	public static String clearStringSpace(String str) {
		if (str == null || str.trim().length() == 0) {
			return null;
		}
		return str.trim();
	}

	/**
	 * null 或空白文字为空
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	/**
	 * 数字文字转为 int, 不是数字时为 0
	 */
	public static int stringToInt(String str) {
		try {
			// The text is trimmed first, so " 42 " gives 42. Null, empty, non-numeric or
			// out-of-int-range text gives 0.
			return Integer.parseInt(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * 手机号: 1 开头的 11 位数字
	 */
	public static boolean isMobileNO(String mobiles) {
		// matches() needs the whole string to fit: a 1, then a digit from 3 to 9, then nine more
		// digits.
		return mobiles != null && mobiles.matches("1[3-9]\\d{9}");
	}

	/**
	 * 解析参数 "key1=value1&key2=value2" (按钮的 param, 分类的一项); null 时为空 Map
	 */
	public static Map<String, String> strToMap(String str) {
		Map<String, String> map = new HashMap<String, String>();
		if (str != null) {
			for (String pair : str.split("&")) {
				// Limit 2 keeps any later '=' in the value, so "a=b=c" gives a → "b=c". Pairs with
				// no '=' are skipped, and a repeated key keeps its last value.
				String[] kv = pair.split("=", 2);
				if (kv.length == 2) {
					map.put(kv[0].trim(), kv[1].trim());
				}
			}
		}
		return map;
	}
}
