/*
 * GridView for template grids. initValue reads the row template into the list attributes, sets the
 * column width from the item's width and hands all data work to a WListBinder. initData,
 * loadFailed, footLoad and headRefresh only forward to that binder, so initValue must run first.
 * Inside a ScrollView the grid measures to its full height.
 */
package cn.w.free.views.gridview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.ScrollView;

import cn.w.free.activity.fragment.CommonFragment;
import cn.w.free.model.WItemAttr;
import cn.w.free.model.WListAttr;
import cn.w.free.utils.appUtils.DensityUtil;
import cn.w.free.utils.appUtils.ViewUtils;
import cn.w.free.views.datasource.WDataSourceView;
import cn.w.free.views.listview.WListBinder;
import cn.w.free.views.pubview.PullToRefreshView;

import org.json.JSONArray;

/**
 * 模板中的grid：每格由grid的gitem元素生成，列宽取gitem的宽度
 */
public class WGridView extends GridView {
	private WListBinder binder;

	public WGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void initValue(ScrollView scrollView, PullToRefreshView refresh, View emptyView, WListAttr wListAttr, CommonFragment fragment) {
		ViewUtils.childItemNode(wListAttr.getRowElement(), wListAttr);
		WItemAttr wItemAttr = wListAttr.getwItemAttr();
		// Without an item template the grid keeps its default column width.
		if (wItemAttr != null) {
			setColumnWidth(DensityUtil.getWidth(wItemAttr.getWidth()));
		}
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

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 在ScrollView中高度不受限时展开全部行
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			// An unbounded parent passes UNSPECIFIED; a very large AT_MOST bound lets GridView
			// measure its whole content height instead. Shifting right by 2 keeps the size within
			// the bits a MeasureSpec reserves for it.
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
