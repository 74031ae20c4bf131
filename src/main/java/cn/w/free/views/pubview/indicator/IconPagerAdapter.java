package cn.w.free.views.pubview.indicator;

/**
 * 
 * 类描述：此类提供图标寻呼机适配器
 */
public interface IconPagerAdapter {
    /**
     * 得到所要显示的图标资源,已套用{@link ViewPager}
     * 
     * @param index 以0为基础的位置
     * @return 图标资源ID
     */
    int getIconResId(int index);

    // From PagerAdapter
    /**
     * Returns the number of pages to be displayed in the ViewPager.
     * @return　数字页面在ViewPager中显示
     */
    int getCount();
}
