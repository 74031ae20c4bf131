/*
 * Builds a plain-text ACTION_SEND intent whose subject is the title and whose body is the text, a
 * space, then the url, and opens it through the system chooser titled with the same title.
 */
package cn.w.free.utils.appUtils;

import android.app.Activity;
import android.content.Intent;

public class ShareUtils {
	/**
	 * Hands the title, text and url to the platform's share sheet.
	 */
	public static void showShare(String title, String text, String titleUrl, String imageUrl, String url, Activity activity) {
		Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		// This is plain string concatenation, so a null text or url appears as the word "null" in
		// the shared body.
		intent.putExtra(Intent.EXTRA_TEXT, text + " " + url);
		activity.startActivity(Intent.createChooser(intent, title));
	}
	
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
