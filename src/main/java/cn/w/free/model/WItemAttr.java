package cn.w.free.model;

/**
 * One row of a list or grid: its size, background and the action a tap follows.
 */
public class WItemAttr extends WCommonAttr {

	private String action;// 跳转指令

	/**
	 * Stored unparsed, like the other action fields.
	 */
	public void setAction(String action) {
		this.action = action;
	}

}
