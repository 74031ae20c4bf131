/*
 * Attribute holder for a list widget that adds to WCommonAttr a static-data key, a type, a paging
 * flag, a jump action, a sub-item height, a data source, an item attribute object and a DOM row
 * element. Accessors read or assign fields with no checks or parsing.
 */
package cn.w.free.model;

import org.w3c.dom.Element;

public class WListAttr extends WCommonAttr {
	private String key;// 静态数据方式需配置
	private String wightType;// 1.文章组件,微文,微图,微投
	private String ispage;
	private String action; // 跳转指令
	/**
	 * Int field that reads 0 until it is set.
	 */
	private int subTypeHight;
	
	private String dataSource;//数据源
	private WItemAttr wItemAttr;
	/**
	 * The setter stores the Element reference itself, so later changes to that DOM node show
	 * through here.
	 */
	private Element rowElement;

	public WItemAttr getwItemAttr() {
		return wItemAttr;
	}

	public void setwItemAttr(WItemAttr wItemAttr) {
		this.wItemAttr = wItemAttr;
	}

	public Element getRowElement() {
		return rowElement;
	}

	public void setRowElement(Element rowElement) {
		this.rowElement = rowElement;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getWightType() {
		return wightType;
	}

	public void setWightType(String wightType) {
		this.wightType = wightType;
	}

	public String getIspage() {
		return ispage;
	}

	public void setIspage(String ispage) {
		this.ispage = ispage;
	}

	public int getSubTypeHight() {
		return subTypeHight;
	}

	public void setSubTypeHight(int subTypeHight) {
		this.subTypeHight = subTypeHight;
	}

	public String getDataSource() {
		return dataSource;
	}

	public void setDataSource(String dataSource) {
		this.dataSource = dataSource;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

}
