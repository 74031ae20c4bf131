/*
 * Row of dot views, one per image, that marks the current ad page. setViewPager registers this
 * view as the pager's page listener, builds count dots and selects the starting page. After that,
 * each page change selects the dot at position % count and is passed on to any listener set
 * through setOnPageChangeListener.
 */
package cn.w.free.views.ad.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import cn.w.free.utils.appUtils.DensityUtil;
import cn.w.free.v2.R;

/**
 * 广告页圆点：每张图片一个点，当前页（对点数取模）的点为选中状态
 */
public class WCNCirclePageIndicator extends LinearLayout implements WCNViewPageIndicator {
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int count;

    public WCNCirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        // Uses the adapter's count; with an infinitely looping adapter, the three-argument form
        // must get the real image count, or one dot per page is built.
        setViewPager(view, initialPosition, view.getAdapter().getCount());
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition, int count) {
        this.viewPager = view;
        this.count = count;
        // Replaces any listener already on the pager, so other code that wants page events must
        // register here instead.
        view.setOnPageChangeListener(this);
        // The dots must exist before setCurrentItem, because onPageSelected reads the children by
        // index.
        notifyDataSetChanged();
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        viewPager.setCurrentItem(item);
        onPageSelected(item);
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        removeAllViews();
        // Each dot is an 8 dp square with a 4 dp margin on every side, so dot centers sit 16 dp
        // apart.
        int size = DensityUtil.dip2px(getContext(), 8);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            dot.setBackgroundResource(R.drawable.views_indicator_dot);
            LayoutParams lp = new LayoutParams(size, size);
            lp.setMargins(size / 2, size / 2, size / 2, size / 2);
            addView(dot, lp);
        }
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < count; i++) {
            // Position 7 with 3 dots selects dot 1 and clears the others.
            getChildAt(i).setSelected(i == position % count);
        }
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
