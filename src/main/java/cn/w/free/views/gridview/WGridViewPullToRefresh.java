/*
 * Places a pull-to-refresh container around a WGridView and forwards work to the grid. initValue
 * must run first. It finds the refresh view, grid and empty view inside the supplied layout,
 * positions itself from the WListAttr, sets up the grid, and registers itself for header and
 * footer pulls. Loaded data, load failures and pull events are each passed straight on to the
 * grid.
 */
package cn.w.free.views.gridview;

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
public class WGridViewPullToRefresh extends LinearLayout implements PullToRefreshView.OnFooterRefreshListener,
PullToRefreshView.OnHeaderRefreshListener{
	private PullToRefreshView refresh;
	private WGridView gridView;
	private WListAttr wListAttr;
	private CommonFragment fragment;
	
	public WGridViewPullToRefresh(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public WGridViewPullToRefresh(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WGridViewPullToRefresh(Context context) {
		super(context);
	}
	
	public void initValue(View view, ScrollView scrollView, WListAttr wListAttr, CommonFragment fragment){
		this.wListAttr = wListAttr;
		this.fragment = fragment;
		refresh = (PullToRefreshView) view.findViewById(R.id.refresh);
		gridView = (WGridView) view.findViewById(android.R.id.list);
		View emptyView = view.findViewById(android.R.id.empty);
		if(this.wListAttr != null){
			// The cast requires the parent to be an AbsoluteLayout. For example, with
			// DeviceHelp.scale 2.0 and getX() 15, lp.x becomes 30.
			AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) getLayoutParams();
			lp.width = DensityUtil.getWidth(this.wListAttr.getWidth());
			lp.x = (int) (DeviceHelp.scale*this.wListAttr.getX());
			lp.y = (int) (DeviceHelp.scale*this.wListAttr.getY());
			setLayoutParams(lp);
			// The grid is set up only when an attribute is supplied.
			gridView.initValue(scrollView, refresh, emptyView,this.wListAttr, this.fragment);
		}
		
		// The listeners are registered before the paging check, so they are in place whichever way
		// the check goes.
		refresh.setOnFooterRefreshListener(this);
		refresh.setOnHeaderRefreshListener(this);
		
		// Paging is on only when ispage is exactly "true"; no attribute, null or any other value
		// disables both header and footer pulls.
		if(this.wListAttr == null || this.wListAttr.getIspage() == null || !this.wListAttr.getIspage().equals("true")){
			refresh.setFooter(false);
			refresh.setHeader(false);
			return;
		}
		refresh.setFooter(true);
		refresh.setHeader(true);
	}
	
	public void initData(JSONArray jsonArray, WDataSourceView wDataSourceView){
		// Data that arrives before initValue is ignored, because gridView is still null.
		if(gridView!=null){
			gridView.initData(jsonArray,wDataSourceView);
		}
	}

	/**
	 * 请求失败：结束拉动
	 */
	public void loadFailed(WDataSourceView wDataSourceView){
		// initValue must already have run, because gridView is used here directly.
		gridView.loadFailed(wDataSourceView);
	}
	
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		//上滑下一页
		gridView.footLoad(view);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		//下滑刷新
		gridView.headRefresh(view);
	}
	
	/**
	 * Replacing the attribute later does not re-run the layout or paging setup from initValue.
	 */
	public void setwListAttr(WListAttr wListAttr) {
		this.wListAttr = wListAttr;
	}
	
	public WListAttr getwListAttr() {
		return wListAttr;
	}
}
