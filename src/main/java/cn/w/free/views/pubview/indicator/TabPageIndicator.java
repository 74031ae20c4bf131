/*
 * Builds a row of centred TextView tabs, one per adapter page, inside this horizontally scrolling
 * view and keeps the highlighted tab in step with a ViewPager. setViewPager makes this view the
 * pager's page-change listener, so a caller's listener has to be given through
 * setOnPageChangeListener and receives the events forwarded from here. notifyDataSetChanged
 * rebuilds every tab from the adapter and is the only place the text size from setTabViewAttr is
 * applied. selectTab recolours all tabs and scrolls the chosen one toward the centre.
 */
package cn.w.free.views.pubview.indicator;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.w.free.model.TabViewAttr;
import cn.w.free.utils.StringUtils;
import cn.w.free.utils.appUtils.DensityUtil;
import cn.w.free.utils.appUtils.ViewUtils;

/**
 * 类描述：可横向滚动的标签栏，每页一个标签（标题取自适配器getPageTitle），点击标签切换页面
 */
public class TabPageIndicator extends HorizontalScrollView implements PageIndicator {
	private LinearLayout tabLayout;
	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener listener;
	private TabViewAttr tabViewAttr;

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		tabLayout = new LinearLayout(context);
		// The row wraps its content width so it can be wider than this view and be scrolled; it is
		// the single child a HorizontalScrollView allows.
		addView(tabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	/** 标签文字颜色、选中颜色、字号、选中背景 */
	public void setTabViewAttr(TabViewAttr tabViewAttr) {
		this.tabViewAttr = tabViewAttr;
	}

	@Override
	public void setViewPager(ViewPager view) {
		viewPager = view;
		view.setOnPageChangeListener(this);
		// The pager must already have an adapter, because notifyDataSetChanged reads it without a
		// null check.
		notifyDataSetChanged();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void setCurrentItem(int item) {
		viewPager.setCurrentItem(item);
		selectTab(item);
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void notifyDataSetChanged() {
		tabLayout.removeAllViews();
		PagerAdapter adapter = viewPager.getAdapter();
		int padding = DensityUtil.dip2px(getContext(), 12);
		for (int i = 0; i < adapter.getCount(); i++) {
			// Copied into a final local so each click listener captures its own tab index, not the
			// loop variable.
			final int index = i;
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(padding, 0, padding, 0);
			// The size is set only when tabViewAttr exists and its subsize stays non-null after
			// clearStringSpace; otherwise the TextView default size stays.
			if (tabViewAttr != null && StringUtils.clearStringSpace(tabViewAttr.getSubsize()) != null) {
				tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.getSize(tabViewAttr.getSubsize()));
			}
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only the pager moves here; the highlight follows through onPageSelected.
					viewPager.setCurrentItem(index);
				}
			});
			tabLayout.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
		}
		selectTab(viewPager.getCurrentItem());
	}

	private void selectTab(int position) {
		for (int i = 0; i < tabLayout.getChildCount(); i++) {
			TextView tab = (TextView) tabLayout.getChildAt(i);
			boolean selected = i == position;
			tab.setSelected(selected);
			// Colour comes from subselectcolor or subcolor; only a trimmed value starting with "#"
			// is parsed, anything else, including no tabViewAttr, falls back to red when selected
			// and dark grey otherwise.
			String color = tabViewAttr == null ? null : (selected ? tabViewAttr.getSubselectcolor() : tabViewAttr.getSubcolor());
			color = StringUtils.clearStringSpace(color);
			tab.setTextColor(color != null && color.startsWith("#") ? Color.parseColor(color) : (selected ? Color.RED : Color.DKGRAY));
			String slideimg = tabViewAttr == null ? null : StringUtils.clearStringSpace(tabViewAttr.getSlideimg());
			// Every tab is reset to transparent first, so a previously selected tab loses its
			// highlight.
			tab.setBackgroundColor(Color.TRANSPARENT);
			if (selected && slideimg != null) {
				if (slideimg.startsWith("#")) {
					tab.setBackgroundColor(Color.parseColor(slideimg));
				} else {
					ViewUtils.setBackgroundBg(tab, getContext(), slideimg);
				}
			}
		}
		View tab = tabLayout.getChildAt(position);
		if (tab != null) {
			// Scroll x is the tab's left edge minus half the spare width, which centres it: in a
			// 400 px view, a 100 px tab at left 500 gives 500 - 150 = 350.
			smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
		}
	}

	@Override
	public void onPageSelected(int position) {
		selectTab(position);
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}
}
