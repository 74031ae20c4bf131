package cn.w.free.views.pubview.indicator;

import android.support.v4.view.ViewPager;

/**
 * 类描述：此类提供了页面指示器接口
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener{
    /**
     * 把页面指示器绑定到{@link ViewPager}.
     * 为了让动画的屏幕viewpager必须在0中第一显示,它调用该方法
     * 
     * @param view 附属的viewpager
     */
    void setViewPager(ViewPager view);
    
    /**
     * 按排页面指示器绑定到{@link ViewPager}.
     * 为了让动画的屏幕viewpager必须在0中第一显示,它调用该方法
     * 
     * @param view 附属的viewpager
     * @param initialPosition 位置初始的屏幕必须显示
     */
    void setViewPager(ViewPager view, int initialPosition);
    
    /**
     * 显示指定数目的项在视图页.查看页面应始终显示当前索引中的页面(certainpage)
     * 
     * @param item
     */
    void setCurrentItem(int item);
    
    /**
     * 设置一个页面的属性侦听器来处理.
     * @param listener the page change listener
     */
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
    
    /**
     * 通知页面指示器当更新数据设置改变
     * 页面指示器当前界面的选择人口的适配器*应该*限制
     */
    void notifyDataSetChanged();
    
}
