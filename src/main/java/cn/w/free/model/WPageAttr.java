package cn.w.free.model;

import org.w3c.dom.Element;

/**
 * One page of template.xml: its element, title, background, and how many parameters opening it pushed.
 */
public class WPageAttr {

	/**
	 * The DOM element of this page in template.xml.
	 */
	private Element pageElement;
	private String title;
	private String background;
	private int stackPopCount;// 打开页面时压栈的参数个数，关闭时出栈

	public Element getPageElement() {
		return pageElement;
	}

	public void setPageElement(Element pageElement) {
		this.pageElement = pageElement;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getBackground() {
		return background;
	}

	public void setBackground(String background) {
		this.background = background;
	}

	public int getStackPopCount() {
		return stackPopCount;
	}

	/**
	 * Must equal the number of params pushed when the page opened, so that closing pops exactly
	 * those.
	 */
	public void setStackPopCount(int stackPopCount) {
		this.stackPopCount = stackPopCount;
	}

}
