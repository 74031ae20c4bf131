/*
 * A plain ListView subclass with only the XML-inflation constructor; it adds no behaviour of its
 * own.
 */
package cn.w.free.views.wallfall;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 瀑布流列表：此工程只用到它的setEmptyView（EmptyViewUtils）
 */
public class MultiColumnPullToRefreshListView extends ListView {

	public MultiColumnPullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
