/*
 * Builds and shows a password prompt. Its OK button checks the input before the reset runs through
 * Setting.doReset.
 */
package cn.w.free.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import cn.w.free.activity.page.Setting;
import cn.w.free.v2.R;

/**
 * 对话框
 */
public class DialogUtil {

	/**
	 * 输入设备密码，确定后由 Setting.doReset 复位设备；密码为空时提示并保持对话框
	 * @param pwd 输入框的初始内容
	 */
	public static AlertDialog showPwdInputDialog(final Context context, String pwd) {
		final EditText etPwd = new EditText(context);
		// Masks the typed characters as a password.
		etPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		etPwd.setHint(R.string.dialog_pwd_hint);
		etPwd.setText(pwd);
		final AlertDialog dialog = new AlertDialog.Builder(context)
				.setTitle(R.string.dialog_pwd_title)
				.setView(etPwd)
				.setPositiveButton(android.R.string.ok, null)
				.setNegativeButton(android.R.string.cancel, null)
				.create();
		// The positive button exists only after show, so the listener below must be attached after
		// this call. The builder's null listener would close the dialog on every click.
		dialog.show();
		// 替换确定按钮的监听，密码为空时不关闭对话框
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String input = etPwd.getText().toString();
				if (StringUtils.isEmpty(input)) {
					ToastUtils.showShort(context, R.string.tips_null_password);
					return;
				}
				// Closed before doReset runs with the typed password.
				dialog.dismiss();
				Setting.doReset(input);
			}
		});
		return dialog;
	}
}
