/*
 * Runs the home screen: four GSM devices and the four sockets of the selected one, on views the
 * container already holds under fixed ids. Names, numbers and socket names live in
 * SharedPreferences. setDatas redraws everything from them, after first reconciling the static
 * curGsmPosition with WApplication.curGsmNumber. A click either opens a page through StackUtils
 * and ContainerActivity or, for a free socket, saves the typed name. resumeCallBack redraws when
 * the user comes back from other pages.
 */
package cn.w.free.activity.page;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import cn.w.free.activity.ContainerActivity;
import cn.w.free.application.WApplication;
import cn.w.free.constants.Constants;
import cn.w.free.iface.IResumeCallBack;
import cn.w.free.utils.SharedPrefHelper;
import cn.w.free.utils.StringUtils;
import cn.w.free.utils.ToastUtils;
import cn.w.free.utils.appUtils.StackUtils;
import cn.w.free.v2.R;
import cn.w.free.views.WButton;
import cn.w.free.views.WEditText;
import cn.w.free.views.WTextView;

import java.util.HashMap;
import java.util.Map;

/**
 * 首页：四个GSM设备位及当前设备的四个从插座
 */
public class RegisterNum implements IResumeCallBack, View.OnClickListener {

	/** 当前选中的GSM（1~4） */
	public static int curGsmPosition = 1;

	/** 各GSM从插座名字的SP键，[gsm-1][socket-1] */
	public static final String[][] SP_GSM_SOCKET_NAMES = {
			{ Constants.SP_SOCKET_GSM1_SOCKET1, Constants.SP_SOCKET_GSM1_SOCKET2, Constants.SP_SOCKET_GSM1_SOCKET3, Constants.SP_SOCKET_GSM1_SOCKET4 },
			{ Constants.SP_SOCKET_GSM2_SOCKET1, Constants.SP_SOCKET_GSM2_SOCKET2, Constants.SP_SOCKET_GSM2_SOCKET3, Constants.SP_SOCKET_GSM2_SOCKET4 },
			{ Constants.SP_SOCKET_GSM3_SOCKET1, Constants.SP_SOCKET_GSM3_SOCKET2, Constants.SP_SOCKET_GSM3_SOCKET3, Constants.SP_SOCKET_GSM3_SOCKET4 },
			{ Constants.SP_SOCKET_GSM4_SOCKET1, Constants.SP_SOCKET_GSM4_SOCKET2, Constants.SP_SOCKET_GSM4_SOCKET3, Constants.SP_SOCKET_GSM4_SOCKET4 } };

	/** SP存储各个GSM的名字 */
	private static final String[] SP_GSM_NAMES = { Constants.SP_SOCKET_GSM1, Constants.SP_SOCKET_GSM2, Constants.SP_SOCKET_GSM3, Constants.SP_SOCKET_GSM4 };
	/** SP存储各个GSM的号码 */
	private static final String[] SP_GSM_NUMS = { Constants.SP_SOCKET_NUM1, Constants.SP_SOCKET_NUM2, Constants.SP_SOCKET_NUM3, Constants.SP_SOCKET_NUM4 };

	/** 界面ID */
	public static final int[] BTN_GSM_IDS = { 10001, 10002, 10003, 10004 };
	/**
	 * findView looks the views up by these ids, so the views placed in the container must carry
	 * exactly these values.
	 */
	public static final int TV_CURRENT_ID = 10005;
	public static final int[] BTN_SOCKET_IDS = { 10006, 10007, 10008, 10009 };
	public static final int ET_SOCKET_NAME_ID = 10010;

	/**
	 * Indexed by GSM number minus one: GSM_BG for registered devices, GSM_BG_NOREGIST for free
	 * ones.
	 */
	private static final int[] GSM_BG = { R.drawable.gsm_btn1, R.drawable.gsm_btn2, R.drawable.gsm_btn3, R.drawable.gsm_btn4 };
	private static final int[] GSM_BG_NOREGIST = { R.drawable.gsm_btn1_noregist, R.drawable.gsm_btn2_noregist, R.drawable.gsm_btn3_noregist, R.drawable.gsm_btn4_noregist };
	/** 下标0：当前GSM未注册 */
	private static final int[] GSM_CURRENT = { R.drawable.gsm_current0, R.drawable.gsm_current1, R.drawable.gsm_current2, R.drawable.gsm_current3, R.drawable.gsm_current4 };
	/**
	 * Indexed by socket number minus one: SOCKET_ON for named sockets, SOCKET_OFF for free ones.
	 */
	private static final int[] SOCKET_ON = { R.drawable.socket1_on, R.drawable.socket2_on, R.drawable.socket3_on, R.drawable.socket4_on };
	private static final int[] SOCKET_OFF = { R.drawable.socket1_off, R.drawable.socket2_off, R.drawable.socket3_off, R.drawable.socket4_off };

	private Context mContext;
	/**
	 * Slot i holds the view for GSM or socket i+1.
	 */
	private WButton[] mBtnGsm = new WButton[4];
	private WButton[] mBtnSocket = new WButton[4];
	private WTextView mTvCurrent;
	private WEditText mEtSocketName;

	/**
	 * The container must already hold every view; the screen is drawn at once from saved data.
	 */
	public RegisterNum(Context context, RelativeLayout container) {
		mContext = context;
		findView(container);
		setDatas();
	}

	private void findView(RelativeLayout container) {
		for (int i = 0; i < 4; i++) {
			mBtnGsm[i] = (WButton) container.findViewById(BTN_GSM_IDS[i]);
			mBtnGsm[i].setOnClickListener(this);
			mBtnSocket[i] = (WButton) container.findViewById(BTN_SOCKET_IDS[i]);
			mBtnSocket[i].setOnClickListener(this);
		}
		mTvCurrent = (WTextView) container.findViewById(TV_CURRENT_ID);
		mEtSocketName = (WEditText) container.findViewById(ET_SOCKET_NAME_ID);
	}

	/** 按SP中保存的数据显示GSM与从插座 */
	private void setDatas() {
		SharedPrefHelper sp = SharedPrefHelper.getPrefHelper(mContext);
		// Runs before drawing, so the highlighted GSM and the sockets shown match any number that
		// other pages changed.
		syncCurrent(sp);
		for (int i = 0; i < 4; i++) {
			// A GSM counts as registered when its saved name is non-empty; its number is not
			// checked here.
			String name = sp.getString(SP_GSM_NAMES[i], "");
			if (StringUtils.isEmpty(name)) {
				// For slot i=2 the label is gsm_noregist formatted with 3.
				mBtnGsm[i].setText(mContext.getString(R.string.gsm_noregist, i + 1));
				mBtnGsm[i].setBackgroundResource(GSM_BG_NOREGIST[i]);
			} else {
				mBtnGsm[i].setText(name);
				mBtnGsm[i].setBackgroundResource(GSM_BG[i]);
			}
		}
		// curGsmPosition is 1-based, hence the minus one. GSM_CURRENT uses it unshifted because
		// its slot 0 means none: a named GSM 3 gets GSM_CURRENT[3].
		String curName = sp.getString(SP_GSM_NAMES[curGsmPosition - 1], "");
		if (StringUtils.isEmpty(curName)) {
			mTvCurrent.setText(R.string.gsm_current_none);
			mTvCurrent.setBackgroundResource(GSM_CURRENT[0]);
		} else {
			mTvCurrent.setText(mContext.getString(R.string.gsm_current, curName));
			mTvCurrent.setBackgroundResource(GSM_CURRENT[curGsmPosition]);
		}
		for (int j = 0; j < 4; j++) {
			// Only the sockets of the current GSM are shown.
			String socketName = sp.getString(SP_GSM_SOCKET_NAMES[curGsmPosition - 1][j], "");
			if (StringUtils.isEmpty(socketName)) {
				mBtnSocket[j].setText(mContext.getString(R.string.socket_free, j + 1));
				mBtnSocket[j].setBackgroundResource(SOCKET_OFF[j]);
			} else {
				mBtnSocket[j].setText(socketName);
				mBtnSocket[j].setBackgroundResource(SOCKET_ON[j]);
			}
		}
	}

	/**
	 * 其他界面（注册、修改注册、复位）改了 WApplication.curGsmNumber 或 curGsmPosition 后，使两者重新一致：
	 * 号码属于某个已注册的GSM时它就是当前GSM，否则当前GSM的号码成为短信的目标
	 */
	private void syncCurrent(SharedPrefHelper sp) {
		// The first registered GSM whose saved number equals curGsmNumber becomes current. For
		// example, if GSM 2 is named and its number matches, curGsmPosition becomes 2.
		for (int i = 0; i < 4; i++) {
			if (!StringUtils.isEmpty(sp.getString(SP_GSM_NAMES[i], ""))
					&& sp.getString(SP_GSM_NUMS[i], "").equals(WApplication.curGsmNumber)) {
				curGsmPosition = i + 1;
				return;
			}
		}
		// With no match the position stays, and curGsmNumber takes that GSM's saved number, which
		// is empty when the GSM is unregistered.
		WApplication.curGsmNumber = sp.getString(SP_GSM_NUMS[curGsmPosition - 1], "");
	}

	@Override
	public void resumeCallBack() {
		// Redraws from SharedPreferences each time the host resumes, so names saved on other pages
		// appear.
		setDatas();
	}

	@Override
	public void onClick(View v) {
		// Each pass checks both the GSM and the socket id for the same index; the first match
		// handles the click and returns.
		SharedPrefHelper sp = SharedPrefHelper.getPrefHelper(mContext);
		for (int i = 0; i < 4; i++) {
			if (v.getId() == BTN_GSM_IDS[i]) {
				Map<String, String> paramMap = new HashMap<String, String>();
				// The "gsm" parameter is 1-based, as in curGsmPosition.
				paramMap.put("gsm", (i + 1) + "");
				if (StringUtils.isEmpty(sp.getString(SP_GSM_NAMES[i], ""))) {
					// 未注册：进入注册界面
					openPage("page:RegisterGSM", paramMap);
				} else {
					// A registered GSM becomes current, curGsmNumber points at its number and the
					// screen is redrawn before the operation page opens with socket "0", unlike
					// the 1–4 sent by onSocketClick.
					curGsmPosition = i + 1;
					WApplication.curGsmNumber = sp.getString(SP_GSM_NUMS[i], "");
					setDatas();
					paramMap.put("socket", "0");
					openPage("page:OperationPage", paramMap);
				}
				return;
			}
			if (v.getId() == BTN_SOCKET_IDS[i]) {
				onSocketClick(sp, i);
				return;
			}
		}
	}

	/** 已命名的从插座进入操作界面，空闲的从插座取输入框中的名字 */
	private void onSocketClick(SharedPrefHelper sp, int index) {
		// All socket names belong to the current GSM; its row of keys is used for lookup, the
		// uniqueness check and saving.
		String[] keys = SP_GSM_SOCKET_NAMES[curGsmPosition - 1];
		String socketName = sp.getString(keys[index], "");
		if (!StringUtils.isEmpty(socketName)) {
			Map<String, String> paramMap = new HashMap<String, String>();
			paramMap.put("gsm", curGsmPosition + "");
			paramMap.put("socket", (index + 1) + "");
			paramMap.put("name", socketName);
			openPage("page:OperationPage", paramMap);
			return;
		}
		// A free socket takes its name from the input box; an empty box only shows a tip.
		String name = mEtSocketName.getText().toString();
		if (StringUtils.isEmpty(name)) {
			ToastUtils.showShort(mContext, R.string.tips_null_socket);
			return;
		}
		// Compared with the four names of the current GSM only, so the same name may be used under
		// another GSM. The clicked socket's own entry is empty and cannot match.
		for (int j = 0; j < keys.length; j++) {
			if (name.equals(sp.getString(keys[j], ""))) {
				ToastUtils.showShort(mContext, R.string.tips_name_unique_socket);
				return;
			}
		}
		// Saved under the clicked socket's key; the box is cleared and the redraw shows the socket
		// as on.
		sp.putString(keys[index], name);
		mEtSocketName.setText("");
		setDatas();
	}

	private void openPage(String action, Map<String, String> paramMap) {
		// Parameters go through the StackUtils stack, pushed before the page starts; the intent
		// carries only the page key inside a nested "bundle" extra.
		StackUtils.push(paramMap, action);
		Intent intent = new Intent(mContext, ContainerActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("pageKey", action);
		intent.putExtra("bundle", bundle);
		mContext.startActivity(intent);
	}
}
