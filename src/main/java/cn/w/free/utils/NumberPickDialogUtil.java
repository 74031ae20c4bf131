/*
 * Shows a NumberPicker dialog limited to 0–99 that starts at the value given to the constructor.
 * The chosen number is written as text into the given EditText only when OK is pressed.
 */
package cn.w.free.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.NumberPicker;

/**
 * 数字选择对话框（温度），选定的数字写入输入框
 */
public class NumberPickDialogUtil {

	public static final int MIN_VALUE = 0;
	public static final int MAX_VALUE = 99;

	private Context mContext;
	private int mValue;

	public NumberPickDialogUtil(Context context, int value) {
		mContext = context;
		mValue = value;
	}

	public AlertDialog dateTimePicKDialog(final EditText inputNumber) {
		final NumberPicker picker = new NumberPicker(mContext);
		picker.setMinValue(MIN_VALUE);
		picker.setMaxValue(MAX_VALUE);
		picker.setValue(mValue);
		AlertDialog dialog = new AlertDialog.Builder(mContext)
				.setView(picker)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Reads the picker at click time, so the field gets the last value
						// scrolled to, e.g. "25"; Cancel leaves the field as it was.
						inputNumber.setText(String.valueOf(picker.getValue()));
					}
				})
				.setNegativeButton(android.R.string.cancel, null)
				.create();
		// The dialog is already shown here; returning it lets the caller dismiss it.
		dialog.show();
		return dialog;
	}
}
