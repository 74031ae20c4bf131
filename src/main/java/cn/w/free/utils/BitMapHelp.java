/*
 * Writes a bitmap to the given file as a JPEG at quality 100, replacing the file's content;
 * failures are only printed, so callers get no signal.
 */
package cn.w.free.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片保存
 */
public class BitMapHelp {

	public static void saveBitmapToDisk(Bitmap bitmap, File file) {
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
