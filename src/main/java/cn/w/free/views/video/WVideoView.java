/*
 * Places a web view at scaled absolute coordinates and loads a video page into it, either from a
 * fixed URL or from a URL filled with member parameters. initValue stores the attributes and
 * fragment, finds the web view and calls loadFlash. loadFlash enables JavaScript, plugins and the
 * app cache and installs FullscreenableChromeClient. That client moves the page's custom view into
 * a black holder on the activity's decor view, then restores the window flags and orientation when
 * the view is hidden. onDestroy releases the web view.
 */
package cn.w.free.views.video;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.w.free.activity.fragment.CommonFragment;
import cn.w.free.constants.Constants;
import cn.w.free.model.WVideoAttr;
import cn.w.free.utils.DeviceHelp;
import cn.w.free.utils.PrintLog;
import cn.w.free.utils.StringUtils;
import cn.w.free.utils.appUtils.DensityUtil;
import cn.w.free.utils.appUtils.ViewUtils;
import cn.w.free.v2.R;
import cn.w.free.views.BaseWebView;

import java.util.Map;

/**
 * 显示视频的控件
 * @see 包名 {@link cn.w.free.views.video}
 */
@SuppressLint("NewApi")
public class WVideoView extends LinearLayout {

	private WVideoAttr wVideoAttr;
	/**
	 * Assigned in initValue only when the attributes are non-null; loadFlash and onDestroy both
	 * use it.
	 */
	private BaseWebView webview;
	/**
	 * Its activity is handed to the fullscreen client in loadFlash, so the fragment must be
	 * attached to an activity when loadFlash runs.
	 */
	private CommonFragment fragment;

	public WVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public WVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WVideoView(Context context) {
		super(context);
	}

	/**
	 * 给控件设置属性,并关联相应数据
	 * @param view
	 * @param wVideoAttr
	 * @param fragment
	 * @param mapParam 基于m_member的参数 
	 */
	public void initValue(View view, WVideoAttr wVideoAttr,CommonFragment fragment,Map<String, String> mapParam){
		this.wVideoAttr = wVideoAttr;
		this.fragment = fragment;
		if(this.wVideoAttr!=null){
			
			// The cast requires an AbsoluteLayout parent. x and y are multiplied by
			// DeviceHelp.scale and truncated; scale 2 and y 40.5 give 81.
			AbsoluteLayout.LayoutParams lp=(AbsoluteLayout.LayoutParams) getLayoutParams();
			
			lp.width = DensityUtil.getWidth(this.wVideoAttr.getWidth());
			lp.height = DensityUtil.getHeight(this.wVideoAttr.getHeight());						
			lp.x = (int) (DeviceHelp.scale* this.wVideoAttr.getX());
			lp.y = (int) (DeviceHelp.scale* this.wVideoAttr.getY());
			
			setLayoutParams(lp);
			
			webview = (BaseWebView) view.findViewById(R.id.video_play);
			String dataSource = StringUtils.clearStringSpace(this.wVideoAttr.getDataSource());
			String url = StringUtils.clearStringSpace(this.wVideoAttr.getUrl());
			// There are three outcomes. With no data source, a non-null URL loads as is. With the
			// data source M_MEMBER and a parameter map, the URL is loaded after
			// ViewUtils.getTextFromMap fills it from mapParam. Any other data source, or M_MEMBER
			// without a map, loads nothing.
			if(dataSource==null){// 为空是直接用Url
				if(url!=null){
					loadFlash(url);
				}
			}else if(dataSource!=null&&dataSource.equals(Constants.M_MEMBER)&&mapParam!=null){
				String url_map = ViewUtils.getTextFromMap(url,mapParam);
				url_map = StringUtils.clearStringSpace(url_map);
				if(url_map!=null){
					loadFlash(url_map);
				}
			}
		}
	}
	
	/**
	 * 网络加载flash
	 */
	@SuppressLint("SetJavaScriptEnabled")
	public void loadFlash(String url) {
		// The app cache limit is 1024 * 1024 * 10 = 10485760 bytes. The chrome client is installed
		// before loadUrl so it is already in place when the page asks for a custom view.
		final WebSettings ws = webview.getSettings();
		ws.setJavaScriptEnabled(true);
		ws.setPluginState(WebSettings.PluginState.ON);
		ws.setJavaScriptCanOpenWindowsAutomatically(true);
		ws.setAllowFileAccess(true);
		ws.setDefaultTextEncodingName("UTF-8");
		ws.setAppCacheEnabled(true);// 启用应用程序缓存API的代码。
		ws.setAppCacheMaxSize(1024 * 1024 * 10);
		webview.setBackgroundColor(Color.TRANSPARENT);
		FullscreenableChromeClient mFullscreenableChromeClient = new FullscreenableChromeClient(fragment.getActivity());  
		webview.setWebChromeClient(mFullscreenableChromeClient);
		webview.loadUrl(url);
	}
	
	@SuppressLint("NewApi")
	public class FullscreenableChromeClient extends WebChromeClient {

		private FrameLayout mContentView;
		/**
		 * The black holder added to the decor view while a custom view is shown; null otherwise.
		 */
		private FrameLayout mFullscreenContainer;
		private CustomViewCallback mCustomViewCallback;
		/**
		 * Set while a custom view is shown. It blocks a second show and tells onHideCustomView
		 * whether there is anything to remove.
		 */
		private View mCustomView;
		protected Activity mActivity = null;
		/**
		 * The orientation requested before going fullscreen, restored by onHideCustomView.
		 */
		private int mOriginalOrientation;
		/**
		 * Shared by the holder and its child so both fill their parent.
		 */
		private final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		public FullscreenableChromeClient(Activity activity) {
			mActivity = activity;
		}

		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			// The platform calls this form; the orientation stays as it is.
			onShowCustomView(view, mActivity.getRequestedOrientation(), callback);
		}

		@Override
		public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
			PrintLog.i("Fullscreenable", "onShowCustomView");
			// On API 14 and below only the superclass handles the view. Above that, a second
			// request while one is shown is answered by hiding the new view at once and returning.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				if (mCustomView != null) {
					callback.onCustomViewHidden();
					return;
				}
				// The current orientation is saved before the new one is requested so that hiding
				// can return to it. The callback is kept so the page can be told when the view
				// goes away.
				mOriginalOrientation = mActivity.getRequestedOrientation(); // Screen orientation
				FrameLayout decor = (FrameLayout) mActivity.getWindow().getDecorView();
				mFullscreenContainer = new FullscreenHolder(mActivity);
				mFullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
				decor.addView(mFullscreenContainer, COVER_SCREEN_PARAMS);
				mCustomView = view;
				setFullscreen(true);
				mCustomViewCallback = callback;
				mActivity.setRequestedOrientation(requestedOrientation);
			} 
			super.onShowCustomView(view, requestedOrientation, callback);
		}

		@Override
		public void onHideCustomView() {
			PrintLog.i("Fullscreenable", "onHideCustomView");
			// Runs only if a view is shown. setFullscreen(false) comes while mCustomView is still
			// set, so the visibility reset reaches that view. Then the holder is detached, the
			// state cleared, the saved callback notified and the orientation restored.
			if (mCustomView != null) { // Hide a custom view.
				setFullscreen(false);
				FrameLayout decor = (FrameLayout) mActivity.getWindow().getDecorView();
				decor.removeView(mFullscreenContainer);
				mFullscreenContainer = null;
				mCustomView = null;
				mCustomViewCallback.onCustomViewHidden();
				mActivity.setRequestedOrientation(mOriginalOrientation);
			}
		}

		/**
		 * The window attributes are read, changed and written back, so only FLAG_FULLSCREEN is set
		 * or cleared and other flags survive.
		 */
		private void setFullscreen(boolean enabled) {
			Window win = mActivity.getWindow();
			WindowManager.LayoutParams winParams = win.getAttributes();
			final int bits = WindowManager.LayoutParams.FLAG_FULLSCREEN;
			if (enabled) {
				winParams.flags |= bits;
			} else {
				winParams.flags &= ~bits;
				if (mCustomView != null) {
					mCustomView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
				} else {
					mContentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
				}
			}
			win.setAttributes(winParams);
		}

		/**
		 * A black full-screen backdrop. onTouchEvent returns true, so touches that reach it are
		 * consumed and not passed on.
		 */
		private class FullscreenHolder extends FrameLayout {
			public FullscreenHolder(Context ctx) {
				super(ctx);
				setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
			}

			@Override
			public boolean onTouchEvent(MotionEvent evt) {
				return true;
			}
		}
	}
	
	/**
	 * Destroys the web view if initValue found one; the web view must not be used after this.
	 */
	public void onDestroy() {
		if(webview!=null){
			webview.destroy();
		}
	}
	
	public WVideoAttr getwVideoAttr() {
		return wVideoAttr;
	}

	public void setwVideoAttr(WVideoAttr wVideoAttr) {
		this.wVideoAttr = wVideoAttr;
	}

}
