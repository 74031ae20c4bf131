package cn.w.free.model;

/**
 * Bottom bar area attributes.
 */
public class WBottomAttr extends WCommonAttr {

	private float alpha;// 透明度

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
