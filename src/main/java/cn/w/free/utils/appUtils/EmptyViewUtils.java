/*
 * Finds the view with id android.R.id.empty inside contentView and registers it as the empty-state
 * view of a ListView, MultiColumnPullToRefreshListView or GridView. A null t or any other type is
 * ignored.
 */
package cn.w.free.utils.appUtils;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import cn.w.free.views.wallfall.MultiColumnPullToRefreshListView;

public class EmptyViewUtils<T>{

	public void initEmptyView(View contentView, T t) {
		if(t!=null){
			if(t instanceof ListView){
				View emptyView = contentView.findViewById(android.R.id.empty);			
				((ListView) t).setEmptyView(emptyView);
			}else if(t instanceof MultiColumnPullToRefreshListView){
				View emptyView = contentView.findViewById(android.R.id.empty);			
				((MultiColumnPullToRefreshListView) t).setEmptyView(emptyView);
			}else if(t instanceof GridView){
				View emptyView = contentView.findViewById(android.R.id.empty);			
				((GridView) t).setEmptyView(emptyView);
			}
		}
	}
}
