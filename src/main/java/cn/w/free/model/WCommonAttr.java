package cn.w.free.model;

import android.graphics.Color;
import android.view.View;

import cn.w.free.utils.BitmapHelper;
import cn.w.free.utils.appUtils.ViewUtils;

/**
 * Place, size and background that every widget of a template page has, in the 320-wide units
 * that DensityUtil scales.
 */
public class WCommonAttr {

	private int x;
	private int y;
	private String width;// 320 标准的宽度, -1/-2 为 MATCH_PARENT/WRAP_CONTENT
	private String height;
	private String background;// 背景: #rrggbb 颜色, http 图片, 或 drawable 名称

	/**
	 * 设置背景: "#rrggbb" 为颜色, "http" 开头的从网络加载, 其他作为 drawable 名称
	 */
	public static void setBackground(String background, View view) {
		// A null background leaves the view's current background in place.
		if (background == null) {
			return;
		}
		if (background.startsWith("#")) {
			// Color.parseColor throws IllegalArgumentException for a value it cannot read, such as
			// "#12".
			view.setBackgroundColor(Color.parseColor(background));
		} else if (background.startsWith("http")) {
			// Any value starting with http, https included, is loaded through a new BitmapUtils.
			BitmapHelper.getBitmapUtils(view.getContext()).display(view, background);
		} else {
			// Every other value is treated as a drawable name.
			ViewUtils.setBackgroundBg(view, view.getContext(), background);
		}
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getBackground() {
		return background;
	}

	/**
	 * Only stores the string; the static setBackground applies it to a view.
	 */
	public void setBackground(String background) {
		this.background = background;
	}

}
