/*
 * Holds the attributes of a label widget on top of WCommonAttr's place, size and background: text,
 * font size, colour, alignment, style, action, data source and alpha. WButtonAttr and WEditAttr
 * build on it. The accessors only store and return values, with no parsing or checks.
 */
package cn.w.free.model;

/**
 * Label attributes parsed from a template tag; buttons and edits add to them.
 */
public class WTextAttr extends WCommonAttr {

	/**
	 * Stays 0 when the template gives no id.
	 */
	private int id;
	private String text;// 文字，可含 ${key} 占位符
	private String size;// 字号(320 标准)
	private String color;// 文字颜色
	private String action;// 跳转指令
	private String gravity;// 对齐方式
	private String textStyle;
	private String dataSource;// 数据源
	/**
	 * A float field, so an alpha never set reads as 0.0, not as fully opaque.
	 */
	private float alpha;// 透明度
	private int wrapContent;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getText() {
		return text;
	}

	/**
	 * Stored as given; any ${key} placeholders are still in the text when it is read back.
	 */
	public void setText(String text) {
		this.text = text;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getColor() {
		return color;
	}

	/**
	 * Kept as the raw string from the template; no colour is parsed here.
	 */
	public void setColor(String color) {
		this.color = color;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getGravity() {
		return gravity;
	}

	public void setGravity(String gravity) {
		this.gravity = gravity;
	}

	public String getTextStyle() {
		return textStyle;
	}

	public void setTextStyle(String textStyle) {
		this.textStyle = textStyle;
	}

	public String getDataSource() {
		return dataSource;
	}

	public void setDataSource(String dataSource) {
		this.dataSource = dataSource;
	}

	public float getAlpha() {
		return alpha;
	}

	public void setAlpha(float alpha) {
		this.alpha = alpha;
	}

	public void setWrapContent(int wrapContent) {
		this.wrapContent = wrapContent;
	}

}
