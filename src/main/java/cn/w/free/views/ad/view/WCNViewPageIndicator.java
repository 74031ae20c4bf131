package cn.w.free.views.ad.view;

import android.support.v4.view.ViewPager;

public interface WCNViewPageIndicator extends ViewPager.OnPageChangeListener {
    /**
     * Bind the indicator to a ViewPager.
     *
     * @param view
     * @param initialPosition
     */
    public void setViewPager(ViewPager view, int initialPosition);
    
    /**
     * The extra count lets callers bind with a page count different from what the adapter reports.
     */
    public void setViewPager(ViewPager view, int initialPosition, int count);

    /**
     * <p>Set the current page of both the ViewPager and indicator.</p>
     *
     * @param item
     */
    public void setCurrentItem(int item);

    /**
     * Set a page change listener which will receive forwarded events.
     *
     * @param listener
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    /**
     * Notify the indicator that the data set has changed.
     */
    public void notifyDataSetChanged();
}
