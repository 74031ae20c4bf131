package cn.w.free.model;

/**
 * Web view attributes: a URL to load, or HTML to show.
 */
public class WWebViewAttr extends WCommonAttr {

	private String url;
	private String html;
	private String dataSource;// 数据源

	public String getUrl() {
		return url;
	}

	/**
	 * url and html are stored independently of each other.
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	public String getHtml() {
		return html;
	}

	/**
	 * The HTML is stored as given.
	 */
	public void setHtml(String html) {
		this.html = html;
	}

	public String getDataSource() {
		return dataSource;
	}

	public void setDataSource(String dataSource) {
		this.dataSource = dataSource;
	}

}
