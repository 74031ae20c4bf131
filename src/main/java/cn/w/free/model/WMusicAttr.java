package cn.w.free.model;

/**
 * Music attributes: the URL to play and the play/stop button images.
 */
public class WMusicAttr extends WCommonAttr {

	private String url;
	private String startimg;// 播放图片
	private String stopimg;// 停止图片
	private String dataSource;// 数据源

	public String getUrl() {
		return url;
	}

	/**
	 * The URL and both image values are stored unchecked as strings.
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	public String getStartimg() {
		return startimg;
	}

	public void setStartimg(String startimg) {
		this.startimg = startimg;
	}

	public String getStopimg() {
		return stopimg;
	}

	public void setStopimg(String stopimg) {
		this.stopimg = stopimg;
	}

	public String getDataSource() {
		return dataSource;
	}

	public void setDataSource(String dataSource) {
		this.dataSource = dataSource;
	}

}
