package cn.w.free.model;

/**
 * Input field attributes: a label's, plus hint and input type.
 */
public class WEditAttr extends WTextAttr {

	private String hint;// 提示文字
	private String type;// 输入类型 text/password/email

	public String getHint() {
		return hint;
	}

	public void setHint(String hint) {
		this.hint = hint;
	}

	public String getType() {
		return type;
	}

	/**
	 * Stored as written, and no value is rejected here.
	 */
	public void setType(String type) {
		this.type = type;
	}

}
