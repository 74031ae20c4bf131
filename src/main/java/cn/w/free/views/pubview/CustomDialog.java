/*
 * Dialog without a title, built through Builder: setView stores the content, show creates a new
 * CustomDialog, shows it and stretches its window to fill the screen, and dismiss closes the last
 * one shown.
 */
package cn.w.free.views.pubview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;

/**
 * 无标题、铺满屏幕的对话框，内容由Builder.setView给出
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	public static class Builder {
		private Context context;
		private View contentView;
		private CustomDialog dialog;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setView(View view) {
			this.contentView = view;
			return this;
		}

		public void show() {
			dialog = new CustomDialog(context);
			dialog.setContentView(contentView);
			dialog.show();
			// The full-screen size is applied after show(); each show() makes a new dialog, and
			// the field keeps only the newest.
			dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		}

		public void dismiss() {
			if (dialog != null) {
				dialog.dismiss();
			}
		}
	}
}
