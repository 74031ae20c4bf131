/*
 * Opens a 24-hour TimePickerDialog at a time parsed from "HH:mm" and writes the picked time back
 * into an EditText, zero-padded.
 */
package cn.w.free.utils;

import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.TimePicker;

/**
 * 24小时制时间选择对话框，选定的时间以 "HH:mm" 写入输入框
 */
public class TimePickDialogUtil {

	private Context mContext;
	private int mHour;
	private int mMinute;

	/**
	 * @param initTime 对话框打开时显示的时间，格式 "HH:mm"；不合格式时从 00:00 开始
	 */
	public TimePickDialogUtil(Context context, String initTime) {
		mContext = context;
		// "9:5" parses to 09:05; null, "abc" or "12" (no minute part) throws into the catch, and
		// both values reset to 0.
		try {
			String[] parts = initTime.split(":");
			mHour = Integer.parseInt(parts[0].trim());
			mMinute = Integer.parseInt(parts[1].trim());
		} catch (Exception e) {
			mHour = 0;
			mMinute = 0;
		}
	}

	public TimePickerDialog dateTimePicKDialog(final EditText inputTime) {
		TimePickerDialog dialog = new TimePickerDialog(mContext, new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				// E.g. hour 7 and minute 3 become "07:03".
				inputTime.setText(String.format("%02d:%02d", hourOfDay, minute));
			}
		}, mHour, mMinute, true);
		dialog.show();
		return dialog;
	}
}
