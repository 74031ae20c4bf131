/*
 * Shows the settings menu for one main unit and performs that unit's reset. The constructor reads
 * gsm, derives the unit's preference file name, wires five buttons that open sub-pages through
 * StackUtils and ContainerActivity, and sets the title background. The reset button opens a
 * password dialog through DialogUtil. doReset checks the password, sends "#08#"+pwd+"#" and
 * deletes the stored data of the unit at RegisterNum.curGsmPosition. Because doReset is static, it
 * works through the static mContext and SP_FILE, which the most recently built Setting sets.
 */
package cn.w.free.activity.page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.w.free.activity.ContainerActivity;
import cn.w.free.application.WApplication;
import cn.w.free.utils.DialogUtil;
import cn.w.free.utils.SMSUtil;
import cn.w.free.utils.SharedPrefHelper;
import cn.w.free.utils.ToastUtils;
import cn.w.free.utils.appUtils.StackUtils;
import cn.w.free.utils.appUtils.TitleViewUtil;
import cn.w.free.v2.R;
import cn.w.free.views.WImageView;

import java.util.HashMap;
import java.util.Map;

/**
 * 点击设备所触发的**设置界面
 */
public class Setting implements View.OnClickListener{
	
	/**
	 * Static so that doReset can reach it; each new Setting overwrites it.
	 */
	private static Context mContext;
	private Map<String, String> mMapParamMap; // 界面参数
	
	/** 界面ID */
	public static final int BTN_1_ID  = 10078;
	public static final int BTN_2_ID  = 10079;
	public static final int BTN_3_ID  = 10080;
	public static final int BTN_4_ID  = 10081;
	public static final int BTN_5_ID  = 10082;
	public static final int BTN_RESET_ID = 10083;
	public static final int BTN_OK_ID  = 10084;
	
	/**
	 * Used as the reset password when the unit's file has no "sp_setting_reset_password" entry.
	 */
	public static final String DEFAULT_SETTING_PASSWORD = "1234";
	
	private WImageView mIvTitleImg;
	private TextView mTitle;
	
	private int[] TITLE_IMG_RESID = {R.drawable.gsm_title1, R.drawable.gsm_title2, R.drawable.gsm_title3, R.drawable.gsm_title4};
	private View mView;
	private int GSM;
	/**
	 * Example: GSM=2 gives "sp_file_setting_2"; static, so it follows the last constructed page.
	 */
	private static String SP_FILE;
	
	/**
	 * 构造函数
	 * @param context
	 * @param container
	 * @param paramMap
	 */
	public Setting(Context context, RelativeLayout container, Map<String, String> paramMap){
		mContext = context;
		mMapParamMap = paramMap;
		
		mView = TitleViewUtil.generateView(context, container);
		mTitle = (TextView) mView.findViewById(R.id.tv_title);
		// 设置界面
		if (mMapParamMap.get("gsm") != null) {
			GSM = Integer.valueOf(mMapParamMap.get("gsm"));
			// Must be set before doReset runs, since doReset reads the stored password from this
			// file.
			SP_FILE = "sp_file_setting_"+GSM;
			findView(container);
			initListener(container);
			setDatas();
		} else {
			ToastUtils.showShort(mContext, R.string.tips_open_param_null);
			((Activity) mContext).finish();
		}
	}
	
	private void findView(RelativeLayout container) {
		mIvTitleImg = (WImageView) container.findViewById(10077);
	}
	
	private void initListener(RelativeLayout container) {
		container.findViewById(BTN_1_ID).setOnClickListener(mJumpClickListener);
		container.findViewById(BTN_2_ID).setOnClickListener(mJumpClickListener);
		container.findViewById(BTN_3_ID).setOnClickListener(mJumpClickListener);
		container.findViewById(BTN_4_ID).setOnClickListener(mJumpClickListener);
		container.findViewById(BTN_5_ID).setOnClickListener(mJumpClickListener);
		container.findViewById(BTN_RESET_ID).setOnClickListener(this);
		container.findViewById(BTN_OK_ID).setOnClickListener(this);
	}
	
	private void setDatas() {
		mTitle.setBackgroundResource(TITLE_IMG_RESID[GSM-1]);
	}

	/** 跳转界面点击监听 */
	Map<String, String> paramMap;
	private View.OnClickListener mJumpClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Sub-pages receive only gsm.
			paramMap = new HashMap<String, String>();
			paramMap.put("gsm", GSM+"");
			String action = "";
			switch (v.getId()) {
			case BTN_1_ID:
				action = "page:Setting1User";
				break;
			case BTN_2_ID:
				action = "page:Setting2Notif";
				break;
			case BTN_3_ID:
				action = "page:Setting3Call";
				break;
			case BTN_4_ID:
				action = "page:Setting4Regist";
				break;
			case BTN_5_ID:
				action = "page:Setting5Pwd";
				break;
			default:
				break;
			}
			StackUtils.push(paramMap, action);
			Intent intent = new Intent(mContext, ContainerActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("pageKey", action);
			intent.putExtra("bundle", bundle);
			mContext.startActivity(intent);
		}
	};

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case BTN_RESET_ID:
			// The reset is not done here; this only opens the password dialog, and the reset work
			// is in doReset.
			DialogUtil.showPwdInputDialog(mContext, "");
			break;
			
		case BTN_OK_ID:
			
				break;
		default:
			break;
		}
		
	}

	/** Reset会在这里完成实际工作 */
	public static void doReset(String pwd) {
		// A password other than the stored reset password sends nothing and keeps the data.
		if (!pwd.equals(SharedPrefHelper.getPrefHelper(mContext, SP_FILE).getString("sp_setting_reset_password", DEFAULT_SETTING_PASSWORD))) {
			ToastUtils.showShort(mContext, R.string.tips_error_password);
			return;
		}
		// With the default password this sends "#08#1234#"; the stored data below is cleared
		// whatever string sendSMS returns.
		ToastUtils.showShort(mContext, SMSUtil.sendSMS(WApplication.curGsmNumber, "#08#"+pwd+"#"));
		// Deletion is keyed by RegisterNum.curGsmPosition, not by GSM; it must be at least 1 and
		// within the rows of SP_GSM_SOCKET_NAMES.
		int curPos = RegisterNum.curGsmPosition;
		// 删除当前GSM相关的SP数据
		SharedPrefHelper.getPrefHelper(mContext, "sp_file_setting_"+curPos).clear();
		// These keys are the ones RegisterGSM writes for the same position.
		SharedPrefHelper.getPrefHelper(mContext).removeString("spSocketGsm"+curPos);
		SharedPrefHelper.getPrefHelper(mContext).removeString("spSocketNum"+curPos);
		// Four sockets with six files each, 24 files in all; e.g. position 3 clears
		// "sp_file_name_op1_3_0" through "sp_file_name_op4_3_5".
		for (int i = 0; i < 4; i++) {
			SharedPrefHelper.getPrefHelper(mContext).removeString(RegisterNum.SP_GSM_SOCKET_NAMES[curPos-1][i]);
			for (int j = 0; j <= 5; j++) {
				SharedPrefHelper.getPrefHelper(mContext, "sp_file_name_op"+(i+1)+"_"+curPos+"_"+j).clear();
			}
		}
		// After a reset the current position falls back to the first unit.
		RegisterNum.curGsmPosition = 1;
	}
}
