/*
 * Loads one JSON object over HTTP GET and fills every registered view from it. Callers register
 * views with addBandView and set a WDataAttr, then call sendGet. sendGet stores the parameter map,
 * context and callback in fields, resets the page to "1" and starts getHttp. On success,
 * setBandViewValue copies JSON fields into each view according to its type. On failure, list and
 * grid views are told the load failed. getHttp reads wDataAttr, mapParam and context from fields,
 * so setWDataAttr and normally sendGet must come before it.
 */
package cn.w.free.views.datasource;

import android.content.Context;
import android.view.View;

import cn.w.free.iface.IExceptionCallBack;
import cn.w.free.model.WDataAttr;
import cn.w.free.utils.ExceptionUtil;
import cn.w.free.utils.HttpUtil;
import cn.w.free.utils.PrintLog;
import cn.w.free.utils.StringUtils;
import cn.w.free.utils.appUtils.ViewUtils;
import cn.w.free.views.WButton;
import cn.w.free.views.WImageView;
import cn.w.free.views.WTextView;
import cn.w.free.views.WWebView;
import cn.w.free.views.ad.WAdView;
import cn.w.free.views.gridview.WGridViewPullToRefresh;
import cn.w.free.views.listview.WListViewPullToRefresh;
import cn.w.free.views.video.WVideoView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class WDataSourceView {
	/**
	 * Views filled from the response, in the order they were added. A view added twice is filled
	 * twice.
	 */
	private List<View> views = new ArrayList<View>();
	private WDataAttr wDataAttr;
	/**
	 * Values substituted into the request URL. setPageNo creates this map if none was passed in.
	 */
	private Map<String,String> mapParam;
	private WDataSourceCallback wDataSourceCallback;
	private Context context;
	
	public void setWDataAttr(WDataAttr wDataAttr){
		this.wDataAttr = wDataAttr;
	}
	
	public void addBandView(View view){
		views.add(view);
	}
	
	/**
	 * The new value takes effect only on the next getHttp, because getUrl reads the map when the
	 * request is built.
	 */
	public void setPageNo(String number){
		if(mapParam == null){
			mapParam = new HashMap<String,String>();
		}
		mapParam.put("pageNO", number);
	}

	/**
	 * The map passed in is stored and then mutated by setPageNo, so the caller's map gains
	 * "pageNO". Nothing is requested when no WDataAttr has been set; completion is then reported
	 * at once.
	 */
	public void sendGet(Map<String, String> mapParam, Context context, WDataSourceCallback wDataSourceCallback) {
		this.wDataSourceCallback = wDataSourceCallback;
		this.mapParam = mapParam;
		this.context = context;
		if(wDataAttr != null){
			// Every sendGet restarts paging at page 1 before it requests data.
			setPageNo("1");
			getHttp();
		}else if(wDataSourceCallback != null){
			wDataSourceCallback.requestCallback();
		}
	}
	
	public void getHttp(){
		// The URL is built on each call, so page changes made through setPageNo are picked up
		// here.
		String sourceUrl = getUrl();
		HttpUtils http = HttpUtil.getHttpUtils();
		// The xUtils send is asynchronous. onFailure or onSuccess runs later, once the request
		// completes.
		http.send(HttpRequest.HttpMethod.GET,
				sourceUrl,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						// The error is passed to ExceptionUtil with an empty callback, so nothing
						// further happens there after it is handled.
						ExceptionUtil.handleException(context, error, new IExceptionCallBack() {
							
							@Override
							public void exceptionCallBack(Throwable t, String errorInfo) {
							}
						});
						// Lists end their pull, so they can be pulled again.
						for(View view:views){
							if(view instanceof WListViewPullToRefresh){
								((WListViewPullToRefresh) view).loadFailed(WDataSourceView.this);
							}else if(view instanceof WGridViewPullToRefresh){
								((WGridViewPullToRefresh) view).loadFailed(WDataSourceView.this);
							}
						}
						// The callback fires only after the list and grid views have been told
						// about the failure.
						if(wDataSourceCallback != null){
							wDataSourceCallback.requestCallback();
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						// Only a non-null body is parsed and reported to the callback.
						if(null!=result){
							try {
								JSONObject json = new JSONObject(result);
								if(json!=null){
									setBandViewValue(json);
								}
							} catch (Exception e) {
								e.printStackTrace();
								PrintLog.e("getHttp", "解析json出错！" );
							}
							if(wDataSourceCallback != null){
								wDataSourceCallback.requestCallback();
							}
						}
					}
				});
	}
	
	/**
	 * Each view is checked against the types in order and handled by the first one that matches.
	 * The view's attribute text, with spaces cleared, names the JSON field to read. Views of any
	 * other type are skipped.
	 */
	public void setBandViewValue(JSONObject json){
		for(View view:views){
			if(view instanceof WTextView){
				WTextView wTextView = (WTextView) view;
				String text = ViewUtils.getTextFromJson(json, StringUtils.clearStringSpace(wTextView.getwTextAttr().getText()));
				// When the lookup yields null, the current text is left unchanged.
				if(text != null){
					wTextView.setText(text);
				}
				continue;
			}
			if(view instanceof WImageView){
				WImageView wImageView = (WImageView) view;
				String src = ViewUtils.getTextFromJson(json, StringUtils.clearStringSpace(wImageView.getwImageAttr().getBackground()));
				if (src != null) {
					wImageView.setImageSrc(src, wImageView);
				}
				continue;
			}
			if(view instanceof WButton){
				WButton wButton = (WButton) view;
				String text = ViewUtils.getTextFromJson(json, StringUtils.clearStringSpace(wButton.getwButtonAttr().getText()));
				if(text != null){
					wButton.setText(text);
				}
				String background = ViewUtils.getTextFromJson(json, StringUtils.clearStringSpace(wButton.getwButtonAttr().getBackground()));
				
					wButton.setButtonBackground(background,wButton);
				continue;
			}
			if(view instanceof WWebView){
				WWebView webView = (WWebView) view;
				String url = ViewUtils.getTextFromJson(json, StringUtils.clearStringSpace(webView.getwWebViewAttr().getUrl()));
				String html = ViewUtils.getTextFromJson(json, StringUtils.clearStringSpace(webView.getwWebViewAttr().getHtml()));
				// A url takes precedence over html. html is loaded only when no url is found.
				if(url != null){
					webView.loadUrl(url,webView);
				} else if(html != null){
					webView.loadData(html,webView);
				}
				continue;
			}
			if(view instanceof WVideoView){
				WVideoView wVideoView = (WVideoView) view;
				String vieoUrl = ViewUtils.getTextFromJson(json, StringUtils.clearStringSpace(wVideoView.getwVideoAttr().getUrl()));
				if(vieoUrl != null){
					wVideoView.loadFlash(vieoUrl);
				}
				continue;
			}
			if(view instanceof WAdView){
				WAdView wAdView = (WAdView) view;
				String imgs = ViewUtils.getTextFromJson(json, StringUtils.clearStringSpace(wAdView.getwAdAttr().getImgs()));
				if(imgs != null){
					wAdView.initData(imgs);
				}
				continue;
			}
			if(view instanceof WListViewPullToRefresh){
				WListViewPullToRefresh refreshListView = (WListViewPullToRefresh) view;
				// The array is passed on even when the lookup yields null, together with this data
				// source.
				JSONArray jsonArray = ViewUtils.getArrayFromJson(json, StringUtils.clearStringSpace(refreshListView.getwListAttr().getKey()));
				refreshListView.initData(jsonArray,this);
				continue;
			}
			if(view instanceof WGridViewPullToRefresh){
				WGridViewPullToRefresh refreshGridView = (WGridViewPullToRefresh) view;
				JSONArray jsonArray = ViewUtils.getArrayFromJson(json, StringUtils.clearStringSpace(refreshGridView.getwListAttr().getKey()));
				refreshGridView.initData(jsonArray,this);
			}
		}
	}
	
	/**
	 * Combines the configured URL with mapParam through ViewUtils.getTextFromMap. wDataAttr must
	 * be non-null at this point.
	 */
	private String getUrl(){
		return ViewUtils.getTextFromMap(wDataAttr.getUrl(), mapParam);
	}
}
