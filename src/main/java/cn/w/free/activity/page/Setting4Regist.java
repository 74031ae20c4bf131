/*
 * Shows and saves the name and phone number for one of four slots. The slot comes from the "gsm"
 * entry of the parameter map. The constructor builds the title bar and then calls findView before
 * setDatas, because setDatas writes into the fields findView assigns. The form is filled from
 * shared preferences, and a valid save writes back to the same slot-specific keys. When "gsm" is
 * missing it toasts and finishes the host, so the context must be an Activity or the cast throws.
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
import cn.w.free.utils.SharedPrefHelper;
import cn.w.free.utils.StringUtils;
import cn.w.free.utils.ToastUtils;
import cn.w.free.utils.appUtils.TitleViewUtil;
import cn.w.free.v2.R;
import cn.w.free.views.WEditText;
import cn.w.free.views.WImageView;

import java.util.Map;

public class Setting4Regist implements View.OnClickListener {

	/**
	 * 上下文
	 */
	private Context mContext;

	/**
	 * Title TextView from the generated title bar; setDatas sets its background to the slot's
	 * image.
	 */
	private TextView mTitle;

	private WImageView mIvTitleImg;

	private WEditText mEtName;

	private WEditText mEtNumber;

	/**
	 * 顶部图片id
	 */
	private int TITLE_IMG_RESID[] = new int[] { R.drawable.gsm_title1, R.drawable.gsm_title2, R.drawable.gsm_title3,
			R.drawable.gsm_title4 };

	/**
	 * Page parameters; only "gsm" is read, as a decimal slot number from 1 to 4.
	 */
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
	 * A non-numeric "gsm" makes Integer.valueOf throw NumberFormatException. A number outside 1 to
	 * 4 makes setDatas throw ArrayIndexOutOfBoundsException when it indexes TITLE_IMG_RESID.
	 */
	public Setting4Regist(Context context, RelativeLayout relativeLayout, Map<String, String> mapParam) {
		this.mContext = context;
		this.mMapParamMap = mapParam;

		// mTitle and the right-hand label are found inside the view generateView returns, not
		// inside relativeLayout.
		mView = TitleViewUtil.generateView(mContext, relativeLayout);
		mTitle = (TextView) mView.findViewById(R.id.tv_title);
		TextView rightTv = (TextView) mView.findViewById(R.id.iv_right);
		rightTv.setText("Registration");

		// The null check must come before Integer.valueOf, which cannot parse a missing value.
		if (mMapParamMap.get("gsm") != null) {
			GSM = Integer.valueOf(mMapParamMap.get("gsm"));
			findView(relativeLayout);
			initListener(relativeLayout);
			setDatas();
			getData();
		} else {
			ToastUtils.showShort(mContext, R.string.tips_open_param_null);
			((Activity) mContext).finish();
		}
	}

	private void getData() {

	}

	/**
	 * The fixed ids must match views of the stated types in relativeLayout, or the casts throw.
	 * setFilters replaces any existing filters: it caps the name at 10 characters and the number
	 * at 20. setPadding takes pixels, so the left inset is 16 px.
	 */
	private void findView(RelativeLayout relativeLayout) {
		mIvTitleImg = (WImageView) relativeLayout.findViewById(10113);
		mEtName = (WEditText) relativeLayout.findViewById(10115);
		mEtNumber = (WEditText) relativeLayout.findViewById(10116);
		mEtNumber.setInputType(InputType.TYPE_CLASS_PHONE);
		mEtNumber.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
		mEtName.setFilters(new InputFilter[] { new LengthFilter(10) });
		mEtName.setGravity(Gravity.CENTER_VERTICAL);
		mEtName.setPadding(16, 0, 0, 0);
		mEtNumber.setGravity(Gravity.CENTER_VERTICAL);
		mEtNumber.setPadding(16, 0, 0, 0);
	}

	/**
	 * Both ids route to onClick, which acts only on 10114.
	 */
	private void initListener(RelativeLayout relativeLayout) {
		relativeLayout.findViewById(10114).setOnClickListener(this);
		relativeLayout.findViewById(10117).setOnClickListener(this);
	}

	/**
	 * Sets the slot's title image and loads its saved name and number, with empty text when
	 * nothing is stored.
	 */
	private void setDatas() {
		// Maps slot 1 to 4 onto array index 0 to 3; for example, gsm "2" gives index 1, which is
		// gsm_title2.
		mTitle.setBackgroundResource(TITLE_IMG_RESID[GSM - 1]);
		// The keys spSocketGsmN and spSocketNumN must match the ones onClick writes, and
		// WApplication.onCreate reads the same spSocketNumN keys.
		switch (GSM) {
		case 1:
			mEtName.setText(SharedPrefHelper.getPrefHelper(mContext).getString("spSocketGsm1", ""));
			mEtNumber.setText(SharedPrefHelper.getPrefHelper(mContext).getString("spSocketNum1", ""));
			break;
		case 2:
			mEtName.setText(SharedPrefHelper.getPrefHelper(mContext).getString("spSocketGsm2", ""));
			mEtNumber.setText(SharedPrefHelper.getPrefHelper(mContext).getString("spSocketNum2", ""));
			break;
		case 3:
			mEtName.setText(SharedPrefHelper.getPrefHelper(mContext).getString("spSocketGsm3", ""));
			mEtNumber.setText(SharedPrefHelper.getPrefHelper(mContext).getString("spSocketNum3", ""));
			break;
		case 4:
			mEtName.setText(SharedPrefHelper.getPrefHelper(mContext).getString("spSocketGsm4", ""));
			mEtNumber.setText(SharedPrefHelper.getPrefHelper(mContext).getString("spSocketNum4", ""));
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case 10114:
			// The name is checked first, then the number; the first failure toasts and returns
			// without saving anything.
			if (StringUtils.isEmpty(mEtName.getText().toString())) {
				ToastUtils.showShort(mContext, R.string.tips_null_gsm_name);
				return;
			}
			if (!StringUtils.isMobileNO(mEtNumber.getText().toString())) {
				ToastUtils.showShort(mContext, R.string.tips_format_gsm_number);
				return;
			}
			// Both keys for the current slot are written with the current field text; a GSM
			// outside 1 to 4 writes nothing.
			switch (GSM) {
			case 1:
				SharedPrefHelper.getPrefHelper(mContext).putString("spSocketGsm1", mEtName.getText().toString());
				SharedPrefHelper.getPrefHelper(mContext).putString("spSocketNum1", mEtNumber.getText().toString());
				break;
			case 2:
				SharedPrefHelper.getPrefHelper(mContext).putString("spSocketGsm2", mEtName.getText().toString());
				SharedPrefHelper.getPrefHelper(mContext).putString("spSocketNum2", mEtNumber.getText().toString());
				break;
			case 3:
				SharedPrefHelper.getPrefHelper(mContext).putString("spSocketGsm3", mEtName.getText().toString());
				SharedPrefHelper.getPrefHelper(mContext).putString("spSocketNum3", mEtNumber.getText().toString());
				break;
			case 4:
				SharedPrefHelper.getPrefHelper(mContext).putString("spSocketGsm4", mEtName.getText().toString());
				SharedPrefHelper.getPrefHelper(mContext).putString("spSocketNum4", mEtNumber.getText().toString());
				break;

			default:
				break;
			}
			// A successful save makes this number the SMS target for other pages.
			WApplication.curGsmNumber = mEtNumber.getText().toString();
			// The success toast appears whether or not the switch matched a slot.
			ToastUtils.showShort(mContext, R.string.tips_edit_success);
			break;

		default:
			break;
		}
	}
}
