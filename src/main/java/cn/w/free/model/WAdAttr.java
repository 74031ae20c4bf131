package cn.w.free.model;

/**
 * Ad banner attributes: the images, separated by commas.
 */
public class WAdAttr extends WCommonAttr {

	private String imgs;// 广告图片
	private String dataSource;// 数据源

	public String getImgs() {
		return imgs;
	}

	/**
	 * Kept as one string, commas included.
	 */
	public void setImgs(String imgs) {
		this.imgs = imgs;
	}

	public String getDataSource() {
		return dataSource;
	}

	public void setDataSource(String dataSource) {
		this.dataSource = dataSource;
	}

}
