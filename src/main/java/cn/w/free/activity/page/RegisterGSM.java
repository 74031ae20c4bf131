/*
 * Collects a name and phone number for a main unit that has no stored number yet and registers
 * that unit by SMS. The constructor reads the 1-based gsm index, shows a toast naming it, limits
 * the two input fields and wires the buttons; without gsm it shows a toast and finishes the
 * activity. On save, the name and number are written to shared preferences under per-unit keys,
 * the number becomes WApplication.curGsmNumber, and "#00#" is sent to it. The activity closes only
 * when sendSMS returns "success".
 */
package cn.w.free.activity.page;

import android.app.Activity;
import android.content.Context;
import android.text.InputFilter;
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
import cn.w.free.views.WButton;
import cn.w.free.views.WEditText;
import cn.w.free.views.WImageView;

import java.util.Map;

/**
 * 想要进入的GsmNumber未被注册之前的界面
 */
public class RegisterGSM implements View.OnClickListener{
	
	private Context mContext;
	private Map<String, String> mMapParamMap; // 界面参数
	
	private WImageView mIvTitleImg;
	private WEditText mEtSocketName;
	private WEditText mEtMobileNum;
	
	private View mView;
	
	private TextView mTitle;
	
	private int GSM;
	/**
	 * Indexed by GSM-1 like the two key arrays below, so GSM must lie in 1 to 4.
	 */
	private int[] TITLE_IMG_RESID = {R.drawable.gsm_title1, R.drawable.gsm_title2, R.drawable.gsm_title3, R.drawable.gsm_title4};
	/** SP存储各个GSM的名字 */
	private String[] SP_GSM_NAMES = {"spSocketGsm1", "spSocketGsm2", "spSocketGsm3", "spSocketGsm4"};
	/** SP存储各个GSM的号码 */
	private String[] SP_GSM_NUMS = {"spSocketNum1", "spSocketNum2", "spSocketNum3", "spSocketNum4"};
	
	/**
	 * 构造函数
	 * @param context
	 * @param container
	 * @param paramMap
	 */
	public RegisterGSM(Context context, RelativeLayout container, Map<String, String> paramMap){
		mContext = context;
		mMapParamMap = paramMap;
		
		mView = TitleViewUtil.generateView(context, container);
		mTitle = (TextView) mView.findViewById(R.id.tv_title);
		// 设置界面
		if (mMapParamMap.get("gsm") != null) {
			// Integer.valueOf throws if the value is not a number.
			GSM = Integer.valueOf(mMapParamMap.get("gsm"));
			ToastUtils.showShort(mContext, String.format(mContext.getString(R.string.tips_unregist), GSM));
			findView(container);
			setDatas(container);
		} else {
			ToastUtils.showShort(mContext, R.string.tips_open_param_null);
			((Activity) mContext).finish();
		}
	}
	
	private void findView(RelativeLayout container) {
		mIvTitleImg = (WImageView) container.findViewById(10012);
		mEtSocketName = (WEditText) container.findViewById(10015);
		mEtMobileNum  = (WEditText) container.findViewById(10016);
		
		mEtSocketName.setGravity(Gravity.CENTER_VERTICAL);// 设置垂直居中
		mEtSocketName.setPadding(16, 0, 0, 0);
		// The name is capped at 10 characters; the number field gets a phone keyboard and a
		// 20-character cap.
		mEtSocketName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
		mEtMobileNum.setInputType(InputType.TYPE_CLASS_PHONE);
		mEtMobileNum.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
		mEtMobileNum.setGravity(Gravity.CENTER_VERTICAL);// 设置垂直居中
		mEtMobileNum.setPadding(16, 0, 0, 0);
	}
	
	private void setDatas(RelativeLayout container) {
		container.findViewById(10013).setOnClickListener(this);
		WButton btnDeleteButton = (WButton) container.findViewById(10014);
		btnDeleteButton.setOnClickListener(this);
		// The delete button is wired but hidden, so it cannot be pressed on this screen.
		btnDeleteButton.setVisibility(View.GONE);
		container.findViewById(10017).setOnClickListener(this);
		
		mTitle.setBackgroundResource(TITLE_IMG_RESID[GSM-1]);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case 10013:
			String name = mEtSocketName.getText().toString();
			String num = mEtMobileNum.getText().toString();
			if (!StringUtils.isEmpty(name)) {
				// Both the name and the number are required; an empty one leaves both preferences
				// untouched.
				if (StringUtils.isEmpty(num)) {
					ToastUtils.showShort(mContext, R.string.tips_format_gsm_number);
					break;
				}
				SharedPrefHelper.getPrefHelper(mContext).putString(SP_GSM_NAMES[GSM-1], name);
				SharedPrefHelper.getPrefHelper(mContext).putString(SP_GSM_NUMS[GSM-1], num);
				// Reading back with num as the default yields the number just written; it becomes
				// the target for this and later SMS commands.
				WApplication.curGsmNumber = SharedPrefHelper.getPrefHelper(mContext).getString(SP_GSM_NUMS[GSM-1], num);
				// 发送#00#短信
				String msg = SMSUtil.sendSMS(WApplication.curGsmNumber, "#00#");
				ToastUtils.showShort(mContext, msg);
				// Any other result leaves the screen open after the toast, with the name and
				// number already saved.
				if (msg.equals("success")) {
					((Activity) mContext).finish();
				}
			} else {
				ToastUtils.showShort(mContext, R.string.tips_null_gsm_name);
			}
			break;
		default:
			break;
		}
		
	}
}
