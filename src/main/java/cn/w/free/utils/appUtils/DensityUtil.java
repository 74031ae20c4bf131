/*
 * Converts size strings and dp/px values into pixel counts. getWidth, getHeight and getSize
 * multiply a parsed integer by the shared DeviceHelp.scale factor, while dip2px and px2dip use the
 * context's display density.
 */
package cn.w.free.utils.appUtils;

import android.content.Context;
import android.text.TextUtils;

import cn.w.free.utils.DeviceHelp;
import cn.w.free.utils.StringUtils;

public class DensityUtil {
	
	/**
	 *  320 标准的高度
	 */
	public static int getHeight(String height_320) {

		int height = 0;
		
		if(!TextUtils.isEmpty(height_320))
		{
			// "-1" and "-2" are the Android LayoutParams values for MATCH_PARENT and WRAP_CONTENT,
			// so they pass through unscaled. An empty or null string gives 0, and a non-numeric
			// one makes parseInt throw.
			if(height_320.equals("-1") || height_320.equals("-2"))
			{
				height = Integer.parseInt(height_320);
			}else{
				height = (int) (DeviceHelp.scale * Integer.parseInt(height_320) );
			}
		}
		return height;
	}
	
	/**
	 * 320 标准的宽度
	 */
	public static int getWidth(String width_320) {
		int width = 0;
		if(!TextUtils.isEmpty(width_320))
		{
			if(width_320.equals("-1") || width_320.equals("-2"))
			{
				width = Integer.parseInt(width_320);
			}else{
				width = (int) ( DeviceHelp.scale * Integer.parseInt(width_320));
			}
		}
		return width;
	}
	
	/**
	 * 320 标准的字号
	 */
	public static int getSize(String size_320) {
		
		// There is no -1/-2 case here, so every parsed number is scaled.
		return (int) (DeviceHelp.scale * StringUtils.stringToInt(size_320));
	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
    public static int dip2px(Context context, float dpValue) {
    	float scale = context.getResources().getDisplayMetrics().density;
    	// Adding 0.5 before the int cast rounds positive results to nearest: 10.3dp at density 1.5
    	// is 15.95, which becomes 16.
    	return (int) (dpValue * scale + 0.5f);
    }

    /**
	     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	     */
    public static int px2dip(Context context, float pxValue) {
    	float scale = context.getResources().getDisplayMetrics().density;
    	return (int) (pxValue / scale + 0.5f);
    }
    
    

}
