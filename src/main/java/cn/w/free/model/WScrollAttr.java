/*
 * Inflates a ScrollView, sizes and places it from the inherited width, height and x/y values
 * scaled for the device, and adds it to the given AbsoluteLayout.
 */
package cn.w.free.model;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ScrollView;

import cn.w.free.utils.DeviceHelp;
import cn.w.free.utils.appUtils.DensityUtil;
import cn.w.free.v2.R;

public class WScrollAttr extends WCommonAttr {



	/**
	 * 描述:scroll滚动条
	 */
	public ScrollView initScrollViewGroupLayoutParam(LayoutInflater mInflater, AbsoluteLayout mainLayout) {
		// Nothing is inflated or added when either argument is null.
		if (mainLayout == null || mInflater == null) {
			return null;
		}
		ScrollView mScrollView = (ScrollView)mInflater.inflate(R.layout.scroll_layout,null);
		// 宽度适配
		int width = DensityUtil.getWidth(getWidth());

		// 高度适配
		int height = 0;
		if (!TextUtils.isEmpty(getHeight())) {
			// A non-numeric height makes parseInt throw; a height of "-1" equals MATCH_PARENT and
			// is kept unscaled, while a value such as "200" goes through DensityUtil.
			height = Integer.parseInt(getHeight());
			if (height != ViewGroup.LayoutParams.MATCH_PARENT) {
				height = DensityUtil.getHeight(getHeight());
			}
		}

		// x坐标适配
		int coordinateX = (int) (DeviceHelp.scale * getX());
		// y坐标适配
		int coordinateY = (int) (DeviceHelp.scale * getY());

		AbsoluteLayout.LayoutParams al = new AbsoluteLayout.LayoutParams(width, height, coordinateX, coordinateY);
		mScrollView.smoothScrollTo(0,0);

		mainLayout.addView(mScrollView,al);
		return mScrollView;

	}
}
