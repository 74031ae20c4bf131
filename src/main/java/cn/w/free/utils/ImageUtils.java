package cn.w.free.utils;

import cn.w.free.constants.HttpConstants;

/**
 * 图片地址
 */
public class ImageUtils {

	/**
	 * A relative path from the server is joined to DOMAIN_URL; a full http(s) address or null is
	 * returned as it is.
	 */
	public static String getUrl(String path) {
		if (path == null || path.startsWith("http://") || path.startsWith("https://")) {
			return path;
		}
		// One leading slash is dropped, so "/img/a.png" and "img/a.png" give the same address.
		return HttpConstants.DOMAIN_URL + (path.startsWith("/") ? path.substring(1) : path);
	}
}
