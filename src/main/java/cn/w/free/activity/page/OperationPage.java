/*
 * Drives the control screen for one main unit or one of its slave sockets, on a container layout
 * whose child views carry fixed numeric ids. The constructor reads gsm, socket and name from the
 * page parameters. It then wires the buttons and restores the on/off button look from shared
 * preferences, or without a gsm entry it shows a toast and finishes the hosting activity. Four
 * buttons send SMS commands to WApplication.curGsmNumber through SMSUtil, and the first two also
 * record the power state. Four other buttons and the settings button push a parameter map onto
 * StackUtils and open ContainerActivity with a pageKey naming the next page. Every branch decides
 * between the main unit and a slave by whether socket is zero.
 */
package cn.w.free.activity.page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.w.free.activity.ContainerActivity;
import cn.w.free.application.WApplication;
import cn.w.free.utils.SMSUtil;
import cn.w.free.utils.SharedPrefHelper;
import cn.w.free.utils.ToastUtils;
import cn.w.free.utils.appUtils.StackUtils;
import cn.w.free.utils.appUtils.TitleViewUtil;
import cn.w.free.v2.R;
import cn.w.free.views.WTextView;

import java.util.HashMap;
import java.util.Map;

/**
 * 点击设备所触发的操作界面
 */
public class OperationPage implements View.OnClickListener{
	
	private Context mContext;
	/**
	 * Must hold "gsm" as an integer string, and once it does also "socket"; a missing or
	 * non-numeric value makes Integer.valueOf throw.
	 */
	private Map<String, String> mMapParamMap; // 界面参数
	/**
	 * Rebuilt on every jump or settings click and handed to StackUtils.push, so it only ever holds
	 * the values of the latest navigation.
	 */
	Map<String, String> paramMap;
	/**
	 * Set at the end of the constructor even when the activity was finished; onClick uses it to
	 * repaint the two power buttons.
	 */
	RelativeLayout rootLayout = null;
	
	private WTextView mTvTitle;
	
	/** 界面ID */
	public static final int BTN_OP1_ID  = 10029;
	public static final int BTN_OP2_ID  = 10030;
	public static final int BTN_OP3_ID  = 10031;
	public static final int BTN_OP4_ID  = 10032;
	public static final int BTN_OP5_ID  = 10033;
	public static final int BTN_OP6_ID  = 10034;
	public static final int BTN_OP7_ID  = 10035;
	public static final int BTN_OP8_ID  = 10036;
	
	public static final int BTN_HELP_ID = 10037;
	public static final int BTN_SETTING_ID = 10038;
	/**
	 * Both arrays are indexed by GSM-1, so GSM must lie in 1 to 4; the colour array replaces the
	 * image when a slave socket is shown.
	 */
	public static final int[] TITLE_IMG_RESID = {R.drawable.gsm_title1, R.drawable.gsm_title2, R.drawable.gsm_title3, R.drawable.gsm_title4};
	public static final int[] TITLE_IMG_RESID_BG = {R.color.corner01, R.color.corner02, R.color.corner03, R.color.corner04};
	
	private View mView;
	private TextView mTitle;
	
	/**
	 * GSM is the 1-based unit number; socket 0 selects the main unit and any other value a slave
	 * socket on that unit.
	 */
	private int GSM, socket;
	private String name; // 子节点的名字
	/**
	 * 构造函数
	 * @param context
	 * @param container
	 * @param paramMap
	 */
	public OperationPage(Context context, RelativeLayout container, Map<String, String> paramMap){
		mContext = context;
		mMapParamMap = paramMap;
		
		// The title text view comes from the view that generateView adds to the container, not
		// from the page's own ids.
		mView = TitleViewUtil.generateView(context, container);
		mTitle = (TextView) mView.findViewById(R.id.tv_title);
		// 设置界面
		if (mMapParamMap.get("gsm") != null) {
			GSM = Integer.valueOf(mMapParamMap.get("gsm"));
			socket = Integer.valueOf(mMapParamMap.get("socket"));
			name = mMapParamMap.get("name");
			// These run only after GSM, socket and name are set, because setDatas indexes arrays
			// with GSM and branches on socket.
			findView(container);
			setDatas(container);
		} else {
			ToastUtils.showShort(mContext, R.string.tips_open_param_null);
			((Activity) mContext).finish();
		}
		rootLayout = container;
	}
	
	private void findView(RelativeLayout container) {
		mTvTitle = (WTextView) container.findViewById(10027);
	}
	
	private void setDatas(RelativeLayout container) {
		// Example: GSM=3 picks gsm_title3; with socket=2 that background is then replaced by
		// corner03 and the text is set to name.
		mTitle.setBackgroundResource(TITLE_IMG_RESID[GSM-1]);
		if (socket != 0) {
			mTitle.setText(name);
			mTitle.setBackgroundResource(TITLE_IMG_RESID_BG[GSM-1]);
		}
		// OP1 to OP4 and the settings button go to onClick below, while OP5 to OP8 go to
		// mJumpClickListener, which opens sub-pages.
		container.findViewById(BTN_OP1_ID).setOnClickListener(this);
		container.findViewById(BTN_OP2_ID).setOnClickListener(this);
		container.findViewById(BTN_OP3_ID).setOnClickListener(this);
		container.findViewById(BTN_OP4_ID).setOnClickListener(this);
		container.findViewById(BTN_OP5_ID).setOnClickListener(mJumpClickListener);
		container.findViewById(BTN_OP6_ID).setOnClickListener(mJumpClickListener);
		container.findViewById(BTN_OP7_ID).setOnClickListener(mJumpClickListener);
		container.findViewById(BTN_OP8_ID).setOnClickListener(mJumpClickListener);
		
		container.findViewById(BTN_SETTING_ID).setOnClickListener(this);
		
		// 初始化界面背景
		if (socket == 0) { // Gsm
			// The on/off state is keyed by the current GSM number; each slave socket keeps its own
			// flag, "_" + socket + "_slave_power".
			boolean isPowerOn = SharedPrefHelper.getPrefHelper(mContext).getBoolean(WApplication.curGsmNumber+"_power", false);
			if (container != null) {
				if (isPowerOn) {
					container.findViewById(BTN_OP1_ID).setBackgroundResource(R.drawable.btn_op1_down);
					container.findViewById(BTN_OP2_ID).setBackgroundResource(R.drawable.btn_op2);
				} else {
					container.findViewById(BTN_OP1_ID).setBackgroundResource(R.drawable.btn_op1);
					container.findViewById(BTN_OP2_ID).setBackgroundResource(R.drawable.btn_op2_down);
				}
			}
		} else {
			// Example: socket 2 reads the flag "<curGsmNumber>_2_slave_power", so each slave
			// socket keeps a separate state per main-unit number.
			boolean isPowerOn = SharedPrefHelper.getPrefHelper(mContext).getBoolean(WApplication.curGsmNumber+"_"+socket+"_slave_power", false);
			if (container != null) { // slave
				if (isPowerOn) {
					container.findViewById(BTN_OP1_ID).setBackgroundResource(R.drawable.btn_op1_down);
					container.findViewById(BTN_OP2_ID).setBackgroundResource(R.drawable.btn_op2);
				} else {
					container.findViewById(BTN_OP1_ID).setBackgroundResource(R.drawable.btn_op1);
					container.findViewById(BTN_OP2_ID).setBackgroundResource(R.drawable.btn_op2_down);
				}
			}
		}
	}

	/** 子节点界面点击 监听 */
	private View.OnClickListener mJumpClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The sub-page receives gsm, socket and name as strings, so it addresses the same unit
			// and socket as this page.
			paramMap = new HashMap<String, String>();
			paramMap.put("gsm", GSM+"");
			paramMap.put("socket", socket+"");
			paramMap.put("name", name);
			String action = "";
			// The mapping does not follow button order: OP5 opens Operation2Page and OP6
			// Operation1Page; any other id leaves action empty.
			switch (v.getId()) {
			case BTN_OP5_ID:
				action = "page:Operation2Page";
				break;
			case BTN_OP6_ID:
				action = "page:Operation1Page";
				break;
			case BTN_OP7_ID:
				action = "page:Operation3Page";
				break;
			case BTN_OP8_ID:
				action = "page:Operation4Page";
				break;
			default:
				break;
			}
			// The map is pushed under the same action string that goes into the intent as pageKey,
			// which pairs the parameters with the page to open.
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
		case BTN_OP1_ID:
			if (socket == 0) { // gsm
				// The toast shows whatever string sendSMS returns; the on flag is stored and the
				// buttons repainted whatever that result is.
				ToastUtils.showShort(mContext, SMSUtil.sendSMS(WApplication.curGsmNumber, "#01#0#"));
				SharedPrefHelper.getPrefHelper(mContext).putBoolean(WApplication.curGsmNumber+"_power", true);
			} else { // slave
				// The slave command embeds the socket name, e.g. name "A" gives "#61#A#".
				ToastUtils.showShort(mContext, SMSUtil.sendSMS(WApplication.curGsmNumber, "#61#" + name + "#"));
				SharedPrefHelper.getPrefHelper(mContext).putBoolean(WApplication.curGsmNumber+"_"+socket+"_slave_power", true);
			}
			// 更新UI
			if (rootLayout != null) {
				rootLayout.findViewById(BTN_OP1_ID).setBackgroundResource(R.drawable.btn_op1_down);
				rootLayout.findViewById(BTN_OP2_ID).setBackgroundResource(R.drawable.btn_op2);
			}
			break;
			
		case BTN_OP2_ID:
			if (socket == 0) { // gsm
				// Mirror of the on case: stores false under the same key and paints OP2 down and
				// OP1 normal.
				ToastUtils.showShort(mContext, SMSUtil.sendSMS(WApplication.curGsmNumber, "#02#0#"));
				SharedPrefHelper.getPrefHelper(mContext).putBoolean(WApplication.curGsmNumber+"_power", false);
			} else { // slave
				ToastUtils.showShort(mContext, SMSUtil.sendSMS(WApplication.curGsmNumber, "#62#" + name + "#"));
				SharedPrefHelper.getPrefHelper(mContext).putBoolean(WApplication.curGsmNumber+"_"+socket+"_slave_power", false);
			}
			if (rootLayout != null) {
				rootLayout.findViewById(BTN_OP1_ID).setBackgroundResource(R.drawable.btn_op1);
				rootLayout.findViewById(BTN_OP2_ID).setBackgroundResource(R.drawable.btn_op2_down);
			}
			break;
			
		case BTN_OP3_ID:
			if (socket == 0) {
				ToastUtils.showShort(mContext, SMSUtil.sendSMS(WApplication.curGsmNumber, "#07#0#"));
			} else {
				// Unlike the other slave commands, this one carries no socket name.
				ToastUtils.showShort(mContext, SMSUtil.sendSMS(WApplication.curGsmNumber, "#70#"));
			}
			break;
			
		case BTN_OP4_ID:
			if (socket == 0) {
				ToastUtils.showShort(mContext, SMSUtil.sendSMS(WApplication.curGsmNumber, "#35#0#"));
			} else {
				ToastUtils.showShort(mContext, SMSUtil.sendSMS(WApplication.curGsmNumber, "#68#" + name + "#"));
			}
			break;
		
		case BTN_HELP_ID:
			// Only logs.
			Log.e("===", "Help");
			break;
			
		case BTN_SETTING_ID:
			// Settings needs only gsm, so socket and name are not passed on.
			paramMap = new HashMap<String, String>();
			paramMap.put("gsm", GSM+"");
			String action = "page:Setting";
			StackUtils.push(paramMap, action);
			Intent intent = new Intent(mContext, ContainerActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("pageKey", action);
			intent.putExtra("bundle", bundle);
			mContext.startActivity(intent);
			break;

		default:
			break;
		}
		
	}
}
