/*
 * ListView for template lists, built on ListViewInScrollView. initValue creates the WListBinder
 * that owns the adapter, the empty view, paging and row clicks. The other methods only forward to
 * it, so initValue must come first.
 */
package cn.w.free.views.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import cn.w.free.activity.fragment.CommonFragment;
import cn.w.free.model.WListAttr;
import cn.w.free.views.datasource.WDataSourceView;
import cn.w.free.views.pubview.PullToRefreshView;
import cn.w.free.views.widget.ListViewInScrollView;

import org.json.JSONArray;

/**
 * 模板中的list：每行由list的item元素生成，数据来自数据源；在ScrollView中展开全部行
 */
public class WListView extends ListViewInScrollView {
	private WListBinder binder;

	public WListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void initValue(ScrollView scrollView, PullToRefreshView refresh, View emptyView, WListAttr wListAttr, CommonFragment fragment) {
		// Unlike WGridView, no column setup is needed; the binder sets the adapter, the empty view
		// and the click listener on this view.
		binder = new WListBinder(this, refresh, emptyView, wListAttr, fragment);
	}

	public void initData(JSONArray jsonArray, WDataSourceView wDataSourceView) {
		binder.initData(jsonArray, wDataSourceView);
	}

	public void loadFailed(WDataSourceView wDataSourceView) {
		binder.loadFailed(wDataSourceView);
	}

	public void footLoad(PullToRefreshView view) {
		binder.footLoad(view);
	}

	public void headRefresh(PullToRefreshView view) {
		binder.headRefresh(view);
	}
}
