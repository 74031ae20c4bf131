/*
 * A GridView whose height is capped by turning its height measure spec into AT_MOST maxHeight. On
 * each ACTION_DOWN it also asks the ScrollView set through setParentScrollView not to intercept,
 * so the grid can scroll.
 */
package cn.w.free.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.ScrollView;

/**
 * 嵌在 ScrollView 里的GridView: 高度不超过 setMaxHeight 给的值, 触摸时让外层 ScrollView 不拦截, 以便自身滚动
 */
public class InnerGridView extends GridView {

	private ScrollView parentScrollView;
	private int maxHeight;

	public InnerGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setParentScrollView(ScrollView parentScrollView) {
		this.parentScrollView = parentScrollView;
	}

	/**
	 * 0 or less leaves the height as the layout gives it.
	 */
	public void setMaxHeight(int maxHeight) {
		this.maxHeight = maxHeight;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (maxHeight > 0) {
			// The AT_MOST spec replaces whatever the parent passed, even an unbounded one, so with
			// maxHeight 600 the grid is at most 600 px tall.
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (parentScrollView != null && ev.getAction() == MotionEvent.ACTION_DOWN) {
			// The request lasts only for the current gesture, so it is made again on every down;
			// without a parent nothing is requested.
			parentScrollView.requestDisallowInterceptTouchEvent(true);
		}
		return super.onInterceptTouchEvent(ev);
	}
}
