/*
 * Binds a list or grid to a data source page by page. footLoad and headRefresh set the wanted page
 * on the stored WDataSourceView and start its request. The result comes back through initData,
 * where page 1 replaces the rows and later pages are appended, or through loadFailed, which
 * restores the previous page; both close the pull tips. A row click opens ContainerActivity for a
 * "page:" action, carrying that row's JSON.
 */
package cn.w.free.views.listview;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import cn.w.free.activity.ContainerActivity;
import cn.w.free.activity.fragment.CommonAdapter;
import cn.w.free.activity.fragment.CommonFragment;
import cn.w.free.model.WListAttr;
import cn.w.free.utils.StringUtils;
import cn.w.free.utils.appUtils.StackUtils;
import cn.w.free.views.datasource.WDataSourceView;
import cn.w.free.views.pubview.PullToRefreshView;

import java.util.HashMap;

import org.json.JSONArray;

/**
 * WListView与WGridView共用的数据绑定：按页填充行、上拉翻页、下拉刷新、点击行跳转
 */
public class WListBinder implements AdapterView.OnItemClickListener {
	private AbsListView listView;
	private PullToRefreshView refresh;
	private WListAttr wListAttr;
	private CommonFragment fragment;
	private CommonAdapter adapter;
	private WDataSourceView wDataSourceView;
	/**
	 * Page last requested; while it is 1, the next result replaces the rows.
	 */
	private int pageNo = 1;
	/** 本次请求之前的页码，请求失败时退回 */
	private int lastPageNo = 1;

	public WListBinder(AbsListView listView, PullToRefreshView refresh, View emptyView, WListAttr wListAttr, CommonFragment fragment) {
		this.listView = listView;
		this.refresh = refresh;
		this.wListAttr = wListAttr;
		this.fragment = fragment;
		adapter = new CommonAdapter(wListAttr, listView.getContext(), fragment);
		listView.setAdapter(adapter);
		listView.setEmptyView(emptyView);
		listView.setOnItemClickListener(this);
	}

	/** 第一页替换原有数据，之后的页追加在后面 */
	public void initData(JSONArray jsonArray, WDataSourceView wDataSourceView) {
		// Kept so later pulls can ask this source for more pages; until it is set, a pull just
		// closes its tips.
		this.wDataSourceView = wDataSourceView;
		if (pageNo == 1) {
			adapter.clear();
		}
		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.length(); i++) {
				adapter.add(jsonArray.optJSONObject(i));
			}
		}
		refresh.onHeaderRefreshComplete();
		refresh.onFooterRefreshComplete();
	}

	/** 请求失败：页码退回，结束拉动，以便再拉一次 */
	public void loadFailed(WDataSourceView wDataSourceView) {
		this.wDataSourceView = wDataSourceView;
		// E.g. while on page 2, a failed request for page 3 puts pageNo back to 2, so the next
		// pull up asks for 3 again.
		pageNo = lastPageNo;
		refresh.onHeaderRefreshComplete();
		refresh.onFooterRefreshComplete();
	}

	/** 上拉：请求下一页 */
	public void footLoad(PullToRefreshView view) {
		load(view, pageNo + 1);
	}

	/** 下拉：重新请求第一页 */
	public void headRefresh(PullToRefreshView view) {
		load(view, 1);
	}

	private void load(PullToRefreshView view, int page) {
		// No data source has answered yet, so there is nothing to request, and the tips close at
		// once.
		if (wDataSourceView == null) {
			view.onHeaderRefreshComplete();
			view.onFooterRefreshComplete();
			return;
		}
		// Saved so loadFailed can undo the change.
		lastPageNo = pageNo;
		pageNo = page;
		wDataSourceView.setPageNo(String.valueOf(pageNo));
		wDataSourceView.getHttp();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String action = StringUtils.clearStringSpace(wListAttr.getAction());
		if (action != null && action.startsWith("page:") && fragment != null) {
			StackUtils.push(new HashMap<String, String>(), action);
			Intent intent = new Intent(fragment.getActivity(), ContainerActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("pageKey", action);
			bundle.putString("item_json", adapter.getItem(position).toString());
			intent.putExtra("bundle", bundle);
			listView.getContext().startActivity(intent);
		}
	}
}
