/*
 * Lays out a second-level category panel at density-scaled absolute coordinates and fills a
 * ViewPager with one pull-to-refresh list per comma-separated title, with a TabPageIndicator
 * showing the titles. initValue must run once this view has AbsoluteLayout parameters. It styles
 * the indicator and pager, builds MyPagerAdapter from the split titles and items, and binds the
 * indicator to the pager. The pager asks the adapter for pages as needed, and each one is inflated
 * then, given the shared list attributes and fed by a data-source request built from that page's
 * item string.
 */
package cn.w.free.views.subtype;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import cn.w.free.activity.fragment.CommonFragment;
import cn.w.free.application.WApplication;
import cn.w.free.model.TabViewAttr;
import cn.w.free.model.WCategoryAttr;
import cn.w.free.model.WListAttr;
import cn.w.free.utils.DeviceHelp;
import cn.w.free.utils.StringUtils;
import cn.w.free.utils.appUtils.DensityUtil;
import cn.w.free.utils.appUtils.ViewUtils;
import cn.w.free.v2.R;
import cn.w.free.views.datasource.WDataSourceView;
import cn.w.free.views.listview.WListViewPullToRefresh;
import cn.w.free.views.pubview.indicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 处理二级分类
 * @see 包名 {@link cn.w.free.views.subtype}
 */
@SuppressLint("NewApi")
public class SubTypeView extends LinearLayout {


	public SubTypeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SubTypeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SubTypeView(Context context) {
		super(context);
	}

	/**
	 * 给控件设置属性,并关联相应数据
	 * @param view
	 * @param scrollView
	 * @param category
	 * @param fragment
	 */
	public void initValue(View view,final ScrollView scrollView,final WCategoryAttr category,final CommonFragment fragment){
        // Both views are looked up in the passed view rather than in this layout, so that view
        // must contain the indicator and view_pager ids.
        TabPageIndicator indicator = (TabPageIndicator) view.findViewById(R.id.indicator);
        ViewPager pager = (ViewPager) view.findViewById(R.id.view_pager);
		
		if(category!=null){
			
			// The cast requires this view to sit in an AbsoluteLayout. Width and height go through
			// DensityUtil, while x and y are multiplied by DeviceHelp.scale and truncated: scale
			// 1.5 and x 101 give 151.5, stored as 151.
			AbsoluteLayout.LayoutParams lp_sub=(AbsoluteLayout.LayoutParams) getLayoutParams();
		
			lp_sub.width= DensityUtil.getWidth(category.getWidth());
			lp_sub.height= DensityUtil.getHeight(category.getHeight());
			lp_sub.x = (int) (DeviceHelp.scale* category.getX());
			lp_sub.y = (int) (DeviceHelp.scale* category.getY());
			
			setLayoutParams(lp_sub);
			
			
			String background=category.getBackground();
			// A null or empty background falls back to sort_bg. A value starting with # is parsed
			// as a color for both views, and a value starting with http sets nothing here. Any
			// other string is handed by name to ViewUtils.setBackgroundBg.
			background = TextUtils.isEmpty(background)?"sort_bg":background;
			if(background.startsWith("#")){
				// Color.parseColor throws IllegalArgumentException for a malformed color string.
				int backgroundColor=Color.parseColor(background);
				indicator.setBackgroundColor(backgroundColor);
				pager.setBackgroundColor(backgroundColor);
			}else if(!background.startsWith("http")){
				ViewUtils.setBackgroundBg(indicator, getContext(), background);
				ViewUtils.setBackgroundBg(pager, getContext(), background);
			}
			
			indicator.setTabViewAttr(new TabViewAttr(category.getSubcolor(), category.getSubselectcolor(), category.getSubsize(), category.getSlideimg()));
			// Records a fixed height of 60dp, converted to pixels, on the category.
			category.setSubTypeHight(DensityUtil.dip2px(getContext(),60));
			
			List<String> titleList = new ArrayList<String>();
			List<String> paramList = new ArrayList<String>();
			String titles=category.getTitles();
			String items=category.getItems();
			// The adapter is created only when both strings are non-empty; otherwise the pager
			// gets no adapter and the indicator is not bound. Splitting on commas turns
			// "News,Sports" into two titles, and the item at the same index feeds that page's
			// request.
			if (!TextUtils.isEmpty(titles)&&!TextUtils.isEmpty(items)) {
				titleList = Arrays.asList(titles.split(","));
				paramList = Arrays.asList(items.split(","));
				// category can be passed where a WListAttr is expected because WCategoryAttr is a
				// WListAttr.
				MyPagerAdapter adapter = new MyPagerAdapter(titleList,paramList,scrollView,category,fragment,getContext());
	        	pager.setAdapter(adapter);
	        	indicator.setViewPager(pager);
			}
		}
	}

	/**
	 * Builds one list page per title. The page count comes from titleList, and paramList is read
	 * at the same position.
	 */
	public class MyPagerAdapter extends PagerAdapter {
		
		private List<String> titleList;// 保存各个子界面标题
		private ScrollView scrollView;
		private CommonFragment fragment;
		private WListAttr wListAttr;
		private List<String> paramList;// 子界面参数信息
		
		private MyPagerAdapter(List<String> titles,List<String> paramList,ScrollView scrollView,WListAttr wListAttr,CommonFragment fragment,Context context) {
			titleList=titles;
			this.paramList=paramList;
			this.scrollView=scrollView;
			this.wListAttr=wListAttr;
			this.fragment=fragment;
		}

		@Override
		public int getCount() {
			// The page count equals the number of titles, so "A,B,C" yields three pages.
			return titleList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as its key, so a plain identity check
			// matches a view to its page.
			return view == object;
		}

		@Override  
		public void destroyItem(View container, int position, Object object) { 
			((ViewPager) container).removeView((View) object);
		}

		@Override  
		public View instantiateItem(View container, int position) {
			
			// Every page gets the same wListAttr; its rows come from the data source, whose url
			// is filled from the page's item string.
			Map<String,String> map = StringUtils.strToMap(paramList.get(position));
			// A fresh list is inflated on every call and nothing is cached. A page removed by
			// destroyItem is rebuilt, and its data requested again, when the pager needs it back.
			WListViewPullToRefresh view_listview=(WListViewPullToRefresh) LayoutInflater.from(getContext()).inflate(R.layout.refresh_list,null);
			view_listview.initValue(view_listview, scrollView, wListAttr, fragment);
			String dataSource = StringUtils.clearStringSpace(wListAttr.getDataSource());
			// Without a data source name the list is added with no request. With one, the matching
			// WApplication.mMapDataSource entry is attached to a new WDataSourceView, bound to
			// this list and sent as a GET with this page's parameter map.
			if(dataSource!=null){
				WDataSourceView wDataSourceView = new WDataSourceView();
				wDataSourceView.setWDataAttr(WApplication.mMapDataSource.get(dataSource));
				wDataSourceView.addBandView(view_listview);
				wDataSourceView.sendGet(map, getContext(), null);
			}
			
			ViewPager pager = (ViewPager) container;
			pager.addView(view_listview,0);
			return view_listview;
		} 
		
		/**
		 * Supplies the tab text the indicator shows for each position.
		 */
		public CharSequence getPageTitle(int position) {
			return titleList.get(position);
		}
	}

}
