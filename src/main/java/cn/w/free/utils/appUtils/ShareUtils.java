package cn.w.free.utils.appUtils;

import android.app.Activity;

public class ShareUtils {
	/**
	 * The body is empty, so calling this has no effect.
	 */
	public static void showShare(String title, String text, String titleUrl, String imageUrl, String url, Activity activity) {
	}
	
	/**
	 * Holds the share fields; nothing in this class creates it.
	 */
	private static class ShareCustomCallback{
		private String title;
		private String text;
		private String titleUrl;
		private String imageUrl;
		private String url;
		public ShareCustomCallback(String title, String text, String titleUrl, String imageUrl, String url) {
			super();
			this.title = title;
			this.text = text;
			this.titleUrl = titleUrl;
			this.imageUrl = imageUrl;
			this.url = url;
		}
		
	}
}
