/*
 * A WebView that places itself from a WWebViewAttr and loads either a URL or HTML, which can be
 * filled in from a member map. A thin horizontal progress bar shows while pages load; the chrome
 * client drives its value and visibility. The bar is a child view that is moved on every scroll so
 * it stays at the visible top. The touch logic keeps a gesture while the page can still scroll in
 * the finger's direction, and hands it to the parent once the page sits at its top or bottom edge.
 */
package cn.w.free.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import cn.w.free.constants.Constants;
import cn.w.free.model.WWebViewAttr;
import cn.w.free.utils.DeviceHelp;
import cn.w.free.utils.StringUtils;
import cn.w.free.utils.appUtils.DensityUtil;
import cn.w.free.utils.appUtils.ViewUtils;

import java.net.URLDecoder;
import java.util.Map;

public class WWebView extends WebView {

    private WWebViewAttr wWebViewAttr;
    private boolean isScroll = true;
    private ProgressBar progressbar;

    PointF downP = new PointF();
    PointF curP = new PointF();


    public WWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public WWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WWebView(Context context) {
        super(context);
        init(context);
    }

    /**
     * The context must be an Activity, because it is cast for DeviceHelp.initDensity. That call
     * has to run before DeviceHelp.metrics is read to turn 3 dp into the bar height in pixels.
     */
    private void init(Context context) {
        progressbar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        DeviceHelp.initDensity((Activity)context);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, DeviceHelp.metrics);
        progressbar.setLayoutParams(new AbsoluteLayout.LayoutParams(LayoutParams.MATCH_PARENT, height,0,0));

        addView(progressbar);
        setWebViewClient(new MyWebViewClient());
        setWebChromeClient(new WebChromeClient());
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // keep the progress bar pinned to the visible top edge
        final AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) progressbar.getLayoutParams();
        // WebView lays out its AbsoluteLayout children in content coordinates, so the bar's origin
        // is moved to the current scroll offset.
        lp.x = l;
        lp.y = t;
        progressbar.setLayoutParams(lp);
        super.onScrollChanged(l, t, oldl, oldt);
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

    public class WebChromeClient extends android.webkit.WebChromeClient {
        // set progressBar
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar hides, and a later load that reports lower progress makes it visible
            // again.
            if (newProgress == 100) {
                progressbar.setVisibility(GONE);
            } else {
                if (progressbar.getVisibility() == GONE)
                    progressbar.setVisibility(VISIBLE);
                progressbar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }


    /**
     * Like the other widgets, the view must already have AbsoluteLayout.LayoutParams from its
     * parent. JavaScript and plugins are turned on before any content loads.
     */
    public void initValue(WWebViewAttr wWebViewAttr, Map<String,String> m_members) {
        this.wWebViewAttr=wWebViewAttr;
        if (this.wWebViewAttr!=null){
            AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) getLayoutParams();
            lp.width= DensityUtil.getWidth(wWebViewAttr.getWidth());
            lp.height=DensityUtil.getHeight(wWebViewAttr.getHeight());
            lp.x=(int)(wWebViewAttr.getX()*DeviceHelp.scale);
            lp.y=(int)(wWebViewAttr.getY()*DeviceHelp.scale);
            setLayoutParams(lp);
            WebSettings settings = this.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setPluginState(WebSettings.PluginState.ON);
            String background = StringUtils.clearStringSpace(wWebViewAttr.getBackground());
            if(background!=null&&background.startsWith("#")) {
                 int backgroundColor = Color.parseColor(background);
                 setBackgroundColor(backgroundColor);
            }


            String dataSource = StringUtils.clearStringSpace(wWebViewAttr.getDataSource());
            String url = StringUtils.clearStringSpace(wWebViewAttr.getUrl());
            String html = StringUtils.clearStringSpace(wWebViewAttr.getHtml());
            if(dataSource==null) {//如果 dataSource==null 就直接加载 url 或 html
                // With no data source the URL wins when both a URL and HTML are set.
                if (url != null)
                    loadUrl(url, this);
                else if(html!=null)
                    loadData(html,this);
            }else if(dataSource!=null && dataSource.equals(Constants.M_MEMBER)){
                // With a member map present, the URL, or else the HTML, is filled from the map;
                // without a map the HTML loads as given.
                if(m_members!=null&&url!=null){
                    String url_map = StringUtils.clearStringSpace(ViewUtils.getTextFromMap(url, m_members));
                    loadUrl(url_map, this);
                }else if(html!=null){
                    String  data_map= StringUtils.clearStringSpace(ViewUtils.getTextFromMap(html,m_members));
                    loadData(data_map,this);
                }
            }


        }

    }


    public void loadUrl(String url,WWebView webView){
        // Only strings that begin with http are loaded; other schemes and relative paths are
        // ignored without notice.
        if(url!=null&&(url.startsWith("http")||url.startsWith("https"))){
            webView.loadUrl(url);
        }

    }
    public void loadData(String data,WWebView webView){
        if(data!=null){
            // The data is URL-decoded first, so %3Cp%3E becomes <p> and a plus sign becomes a
            // space. It is then loaded as UTF-8 HTML with no base URL.
            webView.loadDataWithBaseURL(null, URLDecoder.decode(data), "text/html", "UTF-8", null);
        }

    }



    public WWebViewAttr getwWebViewAttr() {
        return wWebViewAttr;
    }

    public void setwWebViewAttr(WWebViewAttr wWebViewAttr) {
        this.wWebViewAttr = wWebViewAttr;
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // While isScroll is true, the WebView takes events away from its own children, such as the
        // progress bar.
        return isScroll;// 为true时拦截事件传递,自己处理
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isScroll=true;
                // The down position is kept for the whole gesture, and each move is compared with
                // it, not with the previous move.
                curP.x = event.getX();
                curP.y = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;

            case MotionEvent .ACTION_MOVE:
                // The checks below run in order and later ones win, so when the content fits
                // entirely (top and bottom both true), the top rules decide. Example: down at y
                // 500 and a move to y 420 give 80, a finger moving up; at the top this keeps the
                // gesture so the page can scroll down.
                float lastY = event.getY(event.getPointerCount() - 1);
                if (isBottom()) {
                    isScroll =false;//不拦截,让父类处理
                }
                if (isBottom() && (curP.y-lastY)<0){//页面到底在下滑手势下
                    isScroll= true;//拦截事件，自己处理
                }
                if (isTop()) {//页面到顶部
                    isScroll =false;//不拦截，让父类处理
                }

                if (isTop() && (curP.y - lastY)>0) {//页面到顶部,且上拉
                    isScroll = true;//拦截，自己处理
                }
                getParent().requestDisallowInterceptTouchEvent(isScroll);
                break;

            case MotionEvent. ACTION_UP:
                isScroll= false;

                break;

        }
        return super.onTouchEvent(event);
    }


    private boolean isBottom() {
        // Content height is in CSS pixels, so it is multiplied by the zoom scale, and a gap under
        // one pixel counts as the bottom. Example: 1000 times 1.5 is 1500, and height 600 plus
        // scroll 900 is also 1500, so this returns true.
        float contentHeight = getContentHeight() * getScale();
        float visibleBottom = getHeight() + getScrollY();
        if ((contentHeight - visibleBottom) < 1.0f) {
            return true;
        }
        return false;
    }

    private boolean isTop() {
        if (getScrollY() == 0) {
            return true;
        }
        return false;
    }
}
