/*
 * Extends WListAttr with category data: items and titles strings, plus the same four tab style
 * fields that TabViewAttr holds. These are separate fields with no link to a TabViewAttr, and
 * nothing here builds one from the other. Every accessor just reads or assigns a field, with no
 * checks or parsing.
 */
package cn.w.free.model;

public class WCategoryAttr extends WListAttr {

	private String items;
	private String titles;
	private String subcolor;// 标签文字颜色
	private String subselectcolor;// 标签选中文字颜色
	private String subsize;// 标签大小
	private String slideimg;// tab标签选中的图片

	public String getItems() {
		return items;
	}

	public void setItems(String items) {
		this.items = items;
	}

	public String getTitles() {
		return titles;
	}

	public void setTitles(String titles) {
		this.titles = titles;
	}

	public String getSubcolor() {
		return subcolor;
	}

	public void setSubcolor(String subcolor) {
		this.subcolor = subcolor;
	}

	public String getSubselectcolor() {
		return subselectcolor;
	}

	public void setSubselectcolor(String subselectcolor) {
		this.subselectcolor = subselectcolor;
	}

	public String getSubsize() {
		return subsize;
	}

	public void setSubsize(String subsize) {
		this.subsize = subsize;
	}

	public String getSlideimg() {
		return slideimg;
	}

	public void setSlideimg(String slideimg) {
		this.slideimg = slideimg;
	}

}
