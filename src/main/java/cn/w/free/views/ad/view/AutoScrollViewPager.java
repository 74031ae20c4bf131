/*
 * ViewPager that pages forward on a Handler timer. startAutoScroll schedules a task that advances
 * one page and reposts itself every interval ms, until stopAutoScroll or detachment removes it. At
 * the last page it wraps to 0 only when slideBorderMode is 1; otherwise that tick does nothing and
 * the timer keeps running.
 */
package cn.w.free.views.ad.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 每隔interval毫秒自动翻到下一页；slideBorderMode为1时到最后一页后回到第一页
 */
public class AutoScrollViewPager extends ViewPager {
    private long interval;
    private int slideBorderMode;
    private Handler handler = new Handler();
    private Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            scrollOnce();
            handler.postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setSlideBorderMode(int slideBorderMode) {
        this.slideBorderMode = slideBorderMode;
    }

    public void startAutoScroll() {
        // Removing first keeps a single pending task, so repeated starts don't speed up scrolling.
        handler.removeCallbacks(scrollTask);
        handler.postDelayed(scrollTask, interval);
    }

    public void stopAutoScroll() {
        handler.removeCallbacks(scrollTask);
    }

    private void scrollOnce() {
        // Nothing to scroll with no adapter or a single page.
        if (getAdapter() == null || getAdapter().getCount() <= 1) {
            return;
        }
        int next = getCurrentItem() + 1;
        if (next >= getAdapter().getCount()) {
            if (slideBorderMode != 1) {
                return;
            }
            next = 0;
        }
        setCurrentItem(next, true);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoScroll();
        super.onDetachedFromWindow();
    }
}
