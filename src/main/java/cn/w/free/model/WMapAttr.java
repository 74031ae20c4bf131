package cn.w.free.model;

/**
 * Map attributes: a place by its coordinates and address.
 */
public class WMapAttr extends WCommonAttr {

	private String latitude;// 纬度
	private String longtitude;// 经度
	private String address;// 地址
	private String dataSource;// 数据源

	/**
	 * Coordinates stay strings, and nothing here parses them.
	 */
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setLongtitude(String longtitude) {
		this.longtitude = longtitude;
	}

	/**
	 * Address is stored as given, next to the coordinates.
	 */
	public void setAddress(String address) {
		this.address = address;
	}

	public String getDataSource() {
		return dataSource;
	}

	public void setDataSource(String dataSource) {
		this.dataSource = dataSource;
	}

}
