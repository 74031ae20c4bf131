/*
 * Shows one web page in a full-screen activity. onCreate reads url, titleName and headerBg from
 * the launching intent, styles the title bar, makes the back button finish the page and loads the
 * URL into a BaseWebView with JavaScript on. onDestroy destroys the web view before the activity
 * itself goes.
 */
package cn.w.free.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.w.free.activity.base.BaseActivity;
import cn.w.free.v2.R;
import cn.w.free.views.BaseWebView;

/**
 * 网页详情: 打开 "url", 标题栏显示 "titleName", 背景为 "headerBg"; 返回键关闭本页
 */
public class WebViewActivity extends BaseActivity {

    private BaseWebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        // The extras come either directly on the intent or inside its "bundle" extra
        // (BaseAdvanceFragment.startActivityWithFragment).
        Bundle extras = getIntent().getBundleExtra("bundle");
        // Some callers nest the values in a "bundle" extra and others put them straight on the
        // intent, so both places are checked in that order.
        if (extras == null) {
            extras = getIntent().getExtras();
        }
        String url = extras.getString("url");
        ((TextView) findViewById(R.id.tv_title)).setText(extras.getString("titleName"));
        headerBg = extras.getString("headerBg");
        // The header is recoloured only when a non-empty headerBg was passed; otherwise the
        // layout's own background stays.
        if (!TextUtils.isEmpty(headerBg)) {
            setHeaderBg(findViewById(R.id.RlTitle), headerBg);
        }
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mWebView = (BaseWebView) findViewById(R.id.webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // A missing or empty url leaves the web view blank instead of loading anything.
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    protected void onDestroy() {
        mWebView.destroy();
        super.onDestroy();
    }
}
