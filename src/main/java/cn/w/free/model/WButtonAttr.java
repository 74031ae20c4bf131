package cn.w.free.model;

/**
 * Button attributes: a label's, plus the parameters its action hands to the next page.
 */
public class WButtonAttr extends WTextAttr {

	private String params;// 参数，如 key1:value1,key2:value2

	public String getParams() {
		return params;
	}

	/**
	 * Kept as the raw string, for example key1:value1,key2:value2.
	 */
	public void setParams(String params) {
		this.params = params;
	}

}
