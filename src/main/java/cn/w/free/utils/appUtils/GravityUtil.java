/*
 * Maps the exact, case-sensitive strings "left", "center" and "right" to Gravity constants, and
 * any other string to Gravity.NO_GRAVITY. A null argument throws, so callers check for null first.
 */
package cn.w.free.utils.appUtils;

import android.view.Gravity;

public class GravityUtil {

	public final static String left = "left";
	public final static String center = "center";
	public final static String right = "right";
	
	public static int getGravity(String gravity) {
		int textGravity = Gravity.NO_GRAVITY;
		
		if(gravity.equals(center)){
			textGravity = Gravity.CENTER;
		}else if(gravity.equals(left)){
			textGravity = Gravity.LEFT;
		} else if (gravity.equals(right)){
			textGravity = Gravity.RIGHT;
		}
		
		return textGravity;
	}
	
}
