/*
 * Vertical LinearLayout that adds a hidden header tip above its inflated content and a hidden
 * footer tip below it. onInterceptTouchEvent sets pull-down mode for a drag downward past the
 * touch slop when the content and every scrolling ancestor are at the top, and pull-up mode for
 * the reverse at the bottom; any other clear drag goes back to the ancestors. Once a mode is set,
 * onTouchEvent shows the tip, and a release beyond refreshDistance marks refreshing and calls the
 * listener. While refreshing, the view neither intercepts nor handles touches until a complete
 * method runs.
 */
package cn.w.free.views.pubview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.w.free.utils.appUtils.DensityUtil;
import cn.w.free.v2.R;

/**
 * 下拉刷新、上拉翻页：内容（及外层滚动）已在顶部时下拉显示头部并回调OnHeaderRefreshListener，
 * 已在底部时上拉显示尾部并回调OnFooterRefreshListener，完成后调用onXxxRefreshComplete收起
 */
public class PullToRefreshView extends LinearLayout {
	/**
	 * Values of mode; 0 means no direction has been chosen yet.
	 */
	private static final int PULL_DOWN = 1;
	private static final int PULL_UP = 2;

	private TextView header;
	private TextView footer;
	private boolean headerEnabled = true;
	private boolean footerEnabled = true;
	/**
	 * Set when a listener fires and cleared only by the complete methods; no new pull starts in
	 * between.
	 */
	private boolean refreshing;
	private int mode;
	private float downX, downY;
	private int touchSlop;
	/**
	 * Minimum drag, 50 dp through dip2px, that turns a release into a refresh or a load.
	 */
	private int refreshDistance;
	private OnHeaderRefreshListener onHeaderRefreshListener;
	private OnFooterRefreshListener onFooterRefreshListener;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		refreshDistance = DensityUtil.dip2px(getContext(), 50);
		header = createTip();
		footer = createTip();
	}

	private TextView createTip() {
		TextView tip = new TextView(getContext());
		tip.setGravity(Gravity.CENTER);
		int padding = DensityUtil.dip2px(getContext(), 10);
		tip.setPadding(0, padding, 0, padding);
		tip.setVisibility(View.GONE);
		return tip;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Added after inflation, so the header is child 0 and the footer is the last child, around
		// the XML content.
		addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (refreshing) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			mode = 0;
			// 外层ScrollView先不拦截，等拖动方向确定后再决定交给谁
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - downY;
			// E.g. a finger 30 px down with a slop of 8, the list at its first row and the page
			// ScrollView at its top gives pull-down; if the ScrollView can still scroll up, the
			// drag is left to it.
			if (dy > touchSlop && headerEnabled && onHeaderRefreshListener != null && contentAtTop() && !ancestorCanScroll(-1)) {
				mode = PULL_DOWN;
			} else if (dy < -touchSlop && footerEnabled && onFooterRefreshListener != null && contentAtBottom() && !ancestorCanScroll(1)) {
				mode = PULL_UP;
			} else if (Math.abs(dy) > touchSlop || Math.abs(ev.getX() - downX) > touchSlop) {
				// 不是下拉/上拉：交还外层滚动（页面ScrollView、分类ViewPager）
				getParent().requestDisallowInterceptTouchEvent(false);
			}
			// Returning true takes the rest of the gesture from the child, so onTouchEvent
			// receives it.
			if (mode != 0) {
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (refreshing) {
			return false;
		}
		float dy = ev.getY() - downY;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 子控件未消费按下事件时（如空列表），由此处接管拖动
			downY = ev.getY();
			mode = 0;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (mode == 0) {
				// Runs the same direction test as onInterceptTouchEvent, because on this path
				// interception never happened.
				onInterceptTouchEvent(ev);
			}
			if (mode == PULL_DOWN) {
				// The text switches at refreshDistance: if that is 150 px, a 120 px drag shows the
				// pull text and a 160 px drag shows the release text.
				showTip(header, dy >= refreshDistance ? R.string.views_release_to_refresh : R.string.views_pull_to_refresh);
			} else if (mode == PULL_UP) {
				showTip(footer, -dy >= refreshDistance ? R.string.views_release_to_load : R.string.views_pull_to_load);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Only a real ACTION_UP past the threshold triggers; CANCEL or a short drag falls to
			// the else branch and hides both tips.
			if (mode == PULL_DOWN && dy >= refreshDistance && ev.getAction() == MotionEvent.ACTION_UP) {
				// Set before the callback, so a complete method called synchronously inside it
				// still clears the flag afterwards.
				refreshing = true;
				showTip(header, R.string.views_refreshing);
				onHeaderRefreshListener.onHeaderRefresh(this);
			} else if (mode == PULL_UP && -dy >= refreshDistance && ev.getAction() == MotionEvent.ACTION_UP) {
				refreshing = true;
				showTip(footer, R.string.views_loading);
				onFooterRefreshListener.onFooterRefresh(this);
			} else {
				header.setVisibility(View.GONE);
				footer.setVisibility(View.GONE);
			}
			mode = 0;
			return true;
		}
		return false;
	}

	private void showTip(TextView tip, int resId) {
		tip.setText(resId);
		tip.setVisibility(View.VISIBLE);
	}

	/** 内容控件：头尾之外的第一个子控件 */
	private View getContent() {
		// Skips the header, the footer and hidden children; returns null if none is left, and the
		// top and bottom checks then treat the content as at the edge.
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child != header && child != footer && child.getVisibility() == View.VISIBLE) {
				return child;
			}
		}
		return null;
	}

	/** 外层（如页面的ScrollView）是否还能朝该方向滚动：能则拖动归它 */
	private boolean ancestorCanScroll(int direction) {
		// Walks up to the root; any ancestor that can still scroll that way, such as the page
		// ScrollView, gets the drag.
		for (ViewParent p = getParent(); p instanceof View; p = p.getParent()) {
			if (((View) p).canScrollVertically(direction)) {
				return true;
			}
		}
		return false;
	}

	private boolean contentAtTop() {
		View content = getContent();
		if (content instanceof AbsListView) {
			AbsListView list = (AbsListView) content;
			// An empty list counts as at the top; otherwise the first row must be position 0 and
			// not scrolled above the top padding.
			return list.getChildCount() == 0
					|| (list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop());
		}
		if (content instanceof ScrollView) {
			return content.getScrollY() <= 0;
		}
		return true;
	}

	private boolean contentAtBottom() {
		View content = getContent();
		if (content instanceof AbsListView) {
			AbsListView list = (AbsListView) content;
			int count = list.getChildCount();
			// E.g. with 20 items, index 19 last visible and its bottom within the height minus the
			// bottom padding, the list is at the bottom.
			return count == 0 || (list.getLastVisiblePosition() == list.getCount() - 1
					&& list.getChildAt(count - 1).getBottom() <= list.getHeight() - list.getPaddingBottom());
		}
		if (content instanceof ScrollView) {
			ScrollView scroll = (ScrollView) content;
			// A ScrollView is at the bottom when scrollY plus its height reaches the child's
			// height, e.g. 600 + 800 >= 1400.
			return scroll.getChildCount() == 0
					|| scroll.getScrollY() + scroll.getHeight() >= scroll.getChildAt(0).getHeight();
		}
		return true;
	}

	/** 头部刷新结束 */
	public void onHeaderRefreshComplete() {
		// The flag is shared, so either complete method unlocks both directions.
		refreshing = false;
		header.setVisibility(View.GONE);
	}

	/** 尾部加载结束 */
	public void onFooterRefreshComplete() {
		refreshing = false;
		footer.setVisibility(View.GONE);
	}

	/** 是否允许下拉刷新 */
	public void setHeader(boolean enabled) {
		// A disabled direction never enters its mode, so such drags pass on to the ancestors.
		headerEnabled = enabled;
	}

	/** 是否允许上拉翻页 */
	public void setFooter(boolean enabled) {
		footerEnabled = enabled;
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		onHeaderRefreshListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		onFooterRefreshListener = listener;
	}

	public interface OnHeaderRefreshListener {
		public void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		public void onFooterRefresh(PullToRefreshView view);
	}
}
