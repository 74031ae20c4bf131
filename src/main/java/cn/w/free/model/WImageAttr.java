package cn.w.free.model;

/**
 * Image attributes; the background is the image (URL or drawable name).
 */
public class WImageAttr extends WCommonAttr {

	private int id;
	private String action;// 跳转指令
	private String show;// 为 true 时点击放大显示
	private String dataSource;// 数据源
	private float alpha;// 透明度

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getShow() {
		return show;
	}

	public void setShow(String show) {
		// Kept as a string, with no check made here.
		this.show = show;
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

	/**
	 * Stored unchecked; the value is 0 until set.
	 */
	public void setAlpha(float alpha) {
		this.alpha = alpha;
	}

}
