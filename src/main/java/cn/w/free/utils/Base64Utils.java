/*
 * Reads a whole file into memory in 4096-byte chunks and returns its content Base64-encoded.
 */
package cn.w.free.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

/**
 * 文件转 Base64 字符串
 */
public class Base64Utils {

	/**
	 * 读不到文件时返回空串
	 */
	public static String getFileByteString(File file) {
		try {
			FileInputStream in = new FileInputStream(file);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			in.close();
			// NO_WRAP gives one unbroken line with no line breaks.
			return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
