/*
 * Plain holder for four tab styling strings: text color, selected text color, size and selected
 * image. The constructor sets all four at once and the setters replace them one by one. Values are
 * kept exactly as passed, with no parsing or checking, so color and size text is converted
 * wherever it is used.
 */
package cn.w.free.model;

public class TabViewAttr {

	private String subcolor;// 标签文字颜色
	private String subselectcolor;// 标签选中文字颜色
	private String subsize;// 标签大小
	private String slideimg;// tab标签选中的图片

	public TabViewAttr(String subcolor, String subselectcolor, String subsize, String slideimg) {
		super();
		this.subcolor = subcolor;
		this.subselectcolor = subselectcolor;
		this.subsize = subsize;
		this.slideimg = slideimg;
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
