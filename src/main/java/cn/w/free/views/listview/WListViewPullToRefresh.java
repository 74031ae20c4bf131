/*
 * Wraps a pull-to-refresh container and the list view inside a given root view, and passes each
 * pull gesture on to that list. The other methods use the `refresh` and `listView` fields, which
 * only `initValue` sets, so `initValue` must be called first. After that, `initData` and
 * `loadFailed` hand server results to the list. A pull down calls the list's `headRefresh`, and a
 * pull up calls its `footLoad`. Pulling is only allowed when the list attributes mark the data as
 * paged.
 */
package cn.w.free.views.listview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import cn.w.free.activity.fragment.CommonFragment;
import cn.w.free.model.WListAttr;
import cn.w.free.utils.DeviceHelp;
import cn.w.free.utils.appUtils.DensityUtil;
import cn.w.free.v2.R;
import cn.w.free.views.datasource.WDataSourceView;
import cn.w.free.views.pubview.PullToRefreshView;

import org.json.JSONArray;

@SuppressLint("NewApi")
public class WListViewPullToRefresh extends LinearLayout implements PullToRefreshView.OnFooterRefreshListener,
		PullToRefreshView.OnHeaderRefreshListener {
	private PullToRefreshView refresh;
	private WListView listView;

	private WListAttr wListAttr;

	private CommonFragment fragment;

	public WListViewPullToRefresh(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public WListViewPullToRefresh(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WListViewPullToRefresh(Context context) {
		super(context);
	}

	/**
	 * Finds the refresh container, list, and empty view by id under `root`, not under this layout.
	 * When attributes are given, it may reposition this view and then initializes the list with
	 * the scroll view, container, empty view, attributes, and fragment.
	 */
	public void initValue(View root, ScrollView scrollView, WListAttr wListAttr, CommonFragment fragment) {
		this.wListAttr = wListAttr;
		this.fragment = fragment;
		refresh = (PullToRefreshView) root.findViewById(R.id.refresh);
		listView = (WListView) root.findViewById(android.R.id.list);
		View emptyView = root.findViewById(android.R.id.empty);
		if (this.wListAttr != null ) {
			// A zero sub-type height means this view is placed absolutely, so its layout params
			// must be `AbsoluteLayout.LayoutParams` or the cast fails. For example, with a scale
			// of 2 and an x of 10, `lp.x` becomes 20.
			if ( this.wListAttr.getSubTypeHight() == 0) {
			    AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) getLayoutParams();
	            lp.width = DensityUtil.getWidth(this.wListAttr.getWidth());
				lp.x = (int) (DeviceHelp.scale * this.wListAttr.getX());
		        lp.y = (int) (DeviceHelp.scale * this.wListAttr.getY());
		        setLayoutParams(lp);
			}
			// With null attributes the list is never initialized here, but both listeners are
			// still registered below.
			listView.initValue(scrollView, refresh, emptyView, this.wListAttr, this.fragment);
			
		}
		refresh.setOnFooterRefreshListener(this);
		refresh.setOnHeaderRefreshListener(this);
		// Only the exact string "true" enables header and footer pulling; null or any other value
		// turns both off.
		if (this.wListAttr != null && this.wListAttr.getIspage() != null && this.wListAttr.getIspage().equals("true")) {
			refresh.setFooter(true);
			refresh.setHeader(true);
		}else{
			refresh.setFooter(false);
			refresh.setHeader(false);
		}
		
	}

	/**
	 * 数据绑定
	 */
	public void initData(JSONArray jsonArray, WDataSourceView wDataSourceView) {
		if (listView != null) {
			listView.initData(jsonArray, wDataSourceView);
		}
	}

	/**
	 * 请求失败：结束拉动
	 */
	public void loadFailed(WDataSourceView wDataSourceView) {
		// Unlike `initData`, this does not check for null, so it relies on `initValue` having
		// found the list.
		listView.loadFailed(wDataSourceView);
	}
	
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// 上拉翻页
		listView.footLoad(view);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// 下拉刷新
		listView.headRefresh(view);
	}
	

	public void setwListAttr(WListAttr wListAttr) {
		this.wListAttr = wListAttr;
	}

	public WListAttr getwListAttr() {
		return wListAttr;
	}
}
