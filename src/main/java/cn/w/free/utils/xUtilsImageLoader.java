/*
 * Loads network images into ImageViews through the BitmapUtils that BitmapHelper supplies for the
 * context given at construction.
 */
package cn.w.free.utils;

import android.content.Context;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;

/**
 * 用户头像等网络图片的加载
 */
public class xUtilsImageLoader {
	private BitmapUtils bitmapUtils;

	public xUtilsImageLoader(Context context) {
		bitmapUtils = BitmapHelper.getBitmapUtils(context);
	}

	public void display(ImageView imageView, String url) {
		bitmapUtils.display(imageView, url);
	}
}
