/*
 * Common attributes plus an orientation int that starts as LinearLayout.VERTICAL.
 */
package cn.w.free.model;

import android.widget.LinearLayout;

public class WLinearLayoutAttr extends WCommonAttr {

	private  int orientation=LinearLayout.VERTICAL;//默认垂直

}
