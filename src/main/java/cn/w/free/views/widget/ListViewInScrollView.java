/*
 * Measures the list at full content height and consumes move events itself, passing only the other
 * touch events to the list. The down y, the last move y and a cancel flag are kept per gesture; an
 * up more than 100 pixels from the down, in an uncancelled gesture, is sent on as a cancel so it
 * is not taken as a click.
 */
package cn.w.free.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

import cn.w.free.utils.PrintLog;

public class ListViewInScrollView extends ListView {

	public ListViewInScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setOnScrollListener(scrollListener);
	}


	AbsListView.OnScrollListener scrollListener = new OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,int totalItemCount) {
		}
	};

	float  ys = 0;
	float  yf = 0;
	boolean cancelled = false;
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = true;
		if(ev.getAction() == MotionEvent.ACTION_DOWN) {
			// each gesture starts with no move and no cancel of its own
			ys = ev.getY();
			yf = ys;
			cancelled = false;
		}

		//MOVE事件不向下分发，直接消费
		if(ev.getAction() == MotionEvent.ACTION_MOVE) {
			// Returning true here keeps moves from the list, so it never scrolls itself; only the
			// last y is kept.
			yf = ev.getY();
		}else{
			if(ev.getAction() == MotionEvent.ACTION_CANCEL) {
				// cancelled stays true until the next gesture starts.
				cancelled = true;
			}
			//如果按下和抬起的距离大于100，把touch事件改为cancle，避免被当作点击操作
			if (ev.getAction() == MotionEvent.ACTION_UP) {
				PrintLog.i("listViewMotion", "Math.abs(ys - yf)" + Math.abs(yf - ys));
				// Example: down at y 200 and last move at 350 give 150, over 100, so the up
				// becomes a cancel.
				if (Math.abs(yf - ys) > 100 && !cancelled) {
					ev.setAction(MotionEvent.ACTION_CANCEL);
				}
			}
			handled = super.dispatchTouchEvent(ev);
		}
		return handled;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		 // MAX_VALUE >> 2 fits the spec's size bits, and AT_MOST then lets every row count toward
		 // the height.
		 int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,MeasureSpec.AT_MOST);
		 super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
