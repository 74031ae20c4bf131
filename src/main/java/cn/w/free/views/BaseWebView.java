/*
 * WebView with a plain WebViewClient installed, so links clicked in a page load inside this view.
 */
package cn.w.free.views;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 视频控件所用的WebView：页面内的跳转留在本控件中打开
 */
public class BaseWebView extends WebView {

	public BaseWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWebViewClient(new WebViewClient());
	}
}
