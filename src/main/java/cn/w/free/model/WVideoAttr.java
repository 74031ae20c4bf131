package cn.w.free.model;

/**
 * Video attributes: the URL of the video.
 */
public class WVideoAttr extends WCommonAttr {

	private String url;
	private String dataSource;// 数据源

	public String getUrl() {
		return url;
	}

	/**
	 * The URL is stored as given.
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	public String getDataSource() {
		return dataSource;
	}

	public void setDataSource(String dataSource) {
		this.dataSource = dataSource;
	}

}
