/*
 * Shows a password-change form for one of four slots chosen by "gsm". On the confirm click it
 * checks that the old and new passwords are each exactly 4 characters. It then stores the new one
 * in the slot's own preference file and sends an SMS of the form "#04#old#new#". The SMS goes to
 * the shared WApplication.curGsmNumber, which is not derived from this slot. A missing "gsm"
 * toasts and finishes the host Activity.
 */
package cn.w.free.activity.page;

import android.app.Activity;
import android.content.Context;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.w.free.application.WApplication;
import cn.w.free.utils.SMSUtil;
import cn.w.free.utils.SharedPrefHelper;
import cn.w.free.utils.StringUtils;
import cn.w.free.utils.ToastUtils;
import cn.w.free.utils.appUtils.TitleViewUtil;
import cn.w.free.v2.R;
import cn.w.free.views.WEditText;
import cn.w.free.views.WImageView;

import java.util.Map;

public class Setting5Pwd implements View.OnClickListener {

	/**
	 * 上下文
	 */
	private Context mContext;

	private TextView mTitle;

	private WImageView mIvTitleImg;

	private WEditText mEtPwdOld;

	private WEditText mEtPwdNew;

	/**
	 * 顶部图片id
	 */
	private int TITLE_IMG_RESID[] = new int[] { R.drawable.gsm_title1, R.drawable.gsm_title2, R.drawable.gsm_title3,
			R.drawable.gsm_title4 };

	private Map<String, String> mMapParamMap;

	/**
	 * 顶部视图
	 */
	private View mView;

	/**
	 * 位于哪个GSM
	 */
	private int GSM;

	/**
	 * 根据不同的GSM加载不同的保存数据
	 */
	private String SP_FILE;

	/**
	 * As in the registration page, a non-numeric "gsm" throws in Integer.valueOf, and a value
	 * outside 1 to 4 throws in setDatas.
	 */
	public Setting5Pwd(Context context, RelativeLayout relativeLayout, Map<String, String> mapParam) {
		this.mContext = context;
		this.mMapParamMap = mapParam;

		mView = TitleViewUtil.generateView(mContext, relativeLayout);
		mTitle = (TextView) mView.findViewById(R.id.tv_title);
		TextView rightTv = (TextView) mView.findViewById(R.id.iv_right);
		rightTv.setText("Change pwd");

		if (mMapParamMap.get("gsm") != null) {
			GSM = Integer.valueOf(mMapParamMap.get("gsm"));
			// Gives each slot its own preference file; for example, gsm "3" gives
			// "sp_file_setting_3". It must be set before any click, since onClick writes to it.
			SP_FILE = "sp_file_setting_" + GSM;
			findView(relativeLayout);
			initListener(relativeLayout);
			setDatas();
		} else {
			ToastUtils.showShort(mContext, R.string.tips_open_param_null);
			((Activity) mContext).finish();
		}
	}

	/**
	 * The fixed ids must match views of the stated types, or the casts throw. The password input
	 * type masks the text, and LengthFilter(4) stops input beyond 4 characters.
	 */
	private void findView(RelativeLayout relativeLayout) {
		mIvTitleImg = (WImageView) relativeLayout.findViewById(10118);
		mEtPwdOld = (WEditText) relativeLayout.findViewById(10120);
		mEtPwdNew = (WEditText) relativeLayout.findViewById(10121);
		mEtPwdOld.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		mEtPwdOld.setMaxHeight(4);
		mEtPwdOld.setFilters(new InputFilter[] { new InputFilter.LengthFilter(4) });
		mEtPwdNew.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		mEtPwdNew.setMaxHeight(4);
		mEtPwdNew.setFilters(new InputFilter[] { new LengthFilter(4) });
		mEtPwdOld.setGravity(Gravity.CENTER_VERTICAL);
		mEtPwdOld.setPadding(16, 0, 0, 0);
		mEtPwdNew.setGravity(Gravity.CENTER_VERTICAL);
		mEtPwdNew.setPadding(16, 0, 0, 0);
	}

	/**
	 * Both ids route to onClick, which acts only on 10119.
	 */
	private void initListener(RelativeLayout relativeLayout) {
		relativeLayout.findViewById(10119).setOnClickListener(this);
		relativeLayout.findViewById(10122).setOnClickListener(this);
	}

	private void setDatas() {
		// Slot 1 to 4 becomes index 0 to 3; for example, slot 4 gives gsm_title4.
		mTitle.setBackgroundResource(TITLE_IMG_RESID[GSM - 1]);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case 10119:
			if (StringUtils.isEmpty(mEtPwdOld.getText().toString())) {
				ToastUtils.showShort(mContext, R.string.tips_null_password_old);
				return;
			}
			// Because the filter caps input at 4 characters, this check only rejects shorter
			// entries, such as "12".
			if (mEtPwdOld.getText().toString().length() != 4) {
				ToastUtils.showShort(mContext, R.string.tips_format_password_old);
				return;
			}
			if (StringUtils.isEmpty(mEtPwdNew.getText().toString())) {
				ToastUtils.showShort(mContext, R.string.tips_null_password_new);
				return;
			}
			if (mEtPwdNew.getText().toString().length() != 4) {
				ToastUtils.showShort(mContext, R.string.tips_format_password_new);
				return;
			}
			// The new password is stored before the SMS is sent, so it is saved even if sending
			// fails.
			SharedPrefHelper.getPrefHelper(mContext, SP_FILE).putString("sp_setting_reset_password", mEtPwdNew.getText().toString());
			// With old "1234" and new "5678" the message body is "#04#1234#5678#". The toast shows
			// whatever sendSMS returns.
			ToastUtils.showShort(mContext, SMSUtil.sendSMS(WApplication.curGsmNumber, "#04#" + mEtPwdOld.getText().toString() + "#"
					+ mEtPwdNew.getText().toString() + "#"));
			break;
		default:
			break;
		}
	}
}
