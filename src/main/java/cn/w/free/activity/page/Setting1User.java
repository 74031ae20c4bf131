/*
 * Drives a settings page that stores up to four phone numbers for one numbered GSM unit and
 * reports each change by SMS to WApplication.curGsmNumber. The constructor reads the "gsm"
 * parameter and derives the preferences file name from it. It then binds the widgets, wires
 * clicks, sets the title and input types, and restores saved state, in that order. onClick is the
 * single handler. Saving a slot persists the number, sends it and locks its field, while
 * cancelling clears the stored value and unlocks the field. The toggle flips a flag that is kept
 * both in isOpen and in preferences.
 */
package cn.w.free.activity.page;

import android.app.Activity;
import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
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

public class Setting1User
        implements View.OnClickListener {

    private View mView;
    /**
     * 1-based unit number parsed from the "gsm" parameter. It names the preferences file and picks
     * the title image at index GSM - 1, so only values 1 to 4 index TITLE_IMG_RESID without an
     * out-of-bounds exception.
     */
    private int GSM;
    private WImageView mIvTitleImg;
    private TextView mTitle;
    private int[] TITLE_IMG_RESID = new int[]{
            R.drawable.gsm_title1,
            R.drawable.gsm_title2,
            R.drawable.gsm_title3,
            R.drawable.gsm_title4
    };
    private Context mContext;
    private Map<String, String> mMapParamMap;

    private WEditText mEtPhone1;
    private WEditText mEtPhone2;
    private WEditText mEtPhone3;
    private WEditText mEtPhone4;
    /**
     * Preferences file that every settings page for the same unit uses; for example, "gsm" = "2"
     * gives "sp_file_setting_2". The four phone slots and the toggle are separate keys inside it.
     */
    private String SP_FILE;
    private WButton mtgControl;
    /**
     * Mirror of the sp_is_sms_to_user preference; getData replaces this initial true before any
     * click can read it.
     */
    private boolean isOpen = true;

    public Setting1User(Context mContext,
                        RelativeLayout datas,
                        Map<String, String> mapParam) {
        this.mContext = mContext;
        this.mMapParamMap = mapParam;

        // The title view is built from datas, and mTitle and the right-hand label are looked up in
        // it rather than in datas.
        mView = TitleViewUtil.generateView(mContext, datas);
        mTitle = (TextView) mView.findViewById(R.id.tv_title);
        ((TextView) mView.findViewById(R.id.iv_right)).setText("Users");

        // A missing "gsm" entry shows a toast and finishes the host, which requires mContext to be
        // an Activity. A non-numeric value makes Integer.valueOf throw NumberFormatException. The
        // four setup calls must keep this order because initListener, setDatas and getData all use
        // widgets that findView assigns.
        if (mMapParamMap.get("gsm") != null) {
            GSM = Integer.valueOf(mMapParamMap.get("gsm"));
            SP_FILE = "sp_file_setting_" + GSM;
            findView(datas);
            initListener(datas);
            setDatas();
            getData();
        } else {
            ToastUtils.showShort(mContext, R.string.tips_open_param_null);
            ((Activity) mContext).finish();
        }
    }

    /**
     * 回显
     */
    private void getData() {
        // Restores each slot from the unit's preferences; a slot that was never saved, or was
        // cancelled, comes back as "".
        mEtPhone1.setText(SharedPrefHelper.getPrefHelper(mContext, SP_FILE).getString("sp_setting_phone1", ""));
        mEtPhone2.setText(SharedPrefHelper.getPrefHelper(mContext, SP_FILE).getString("sp_setting_phone2", ""));
        mEtPhone3.setText(SharedPrefHelper.getPrefHelper(mContext, SP_FILE).getString("sp_setting_phone3", ""));
        mEtPhone4.setText(SharedPrefHelper.getPrefHelper(mContext, SP_FILE).getString("sp_setting_phone4", ""));

        // A slot that already holds a saved number is disabled, so it can't be edited until it is
        // cancelled, while an empty slot stays editable. This matches the lock that onClick
        // applies after a save and the unlock after a cancel.
        mEtPhone1.setEnabled(StringUtils.isEmpty(mEtPhone1.getText().toString()));
        mEtPhone2.setEnabled(StringUtils.isEmpty(mEtPhone2.getText().toString()));
        mEtPhone3.setEnabled(StringUtils.isEmpty(mEtPhone3.getText().toString()));
        mEtPhone4.setEnabled(StringUtils.isEmpty(mEtPhone4.getText().toString()));

        // Defaults to on when the key has never been written, so a fresh unit shows the toggle on.
        isOpen = SharedPrefHelper.getPrefHelper(mContext, SP_FILE).getBoolean("sp_is_sms_to_user", true);
        if (isOpen) {  //开
            mtgControl.setBackgroundResource(R.drawable.toggle_on);
        } else {    //关
            mtgControl.setBackgroundResource(R.drawable.toggle_off);
        }
    }

    /**
     * 关联 widget.
     */
    private void findView(RelativeLayout datas) {
        mIvTitleImg = (WImageView) datas.findViewById(R.id.iv_title_img);
        mEtPhone1 = (WEditText) datas.findViewById(R.id.et_phone_1);
        mEtPhone2 = (WEditText) datas.findViewById(R.id.et_phone_2);
        mEtPhone3 = (WEditText) datas.findViewById(R.id.et_phone_3);
        mEtPhone4 = (WEditText) datas.findViewById(R.id.et_phone_4);
        mtgControl = (WButton) datas.findViewById(R.id.tgcontrol);

        //居左排版
        mEtPhone1.setGravity(Gravity.CENTER_VERTICAL);
        // setPadding takes pixels, so each field gets 16 px of left padding. With only vertical
        // centring, the text sits on the left and the padding keeps it off the edge.
        mEtPhone1.setPadding(16, 0, 0, 0);
        mEtPhone2.setGravity(Gravity.CENTER_VERTICAL);
        mEtPhone2.setPadding(16, 0, 0, 0);
        mEtPhone3.setGravity(Gravity.CENTER_VERTICAL);
        mEtPhone3.setPadding(16, 0, 0, 0);
        mEtPhone4.setGravity(Gravity.CENTER_VERTICAL);
        mEtPhone4.setPadding(16, 0, 0, 0);
    }

    /**
     * 添加 listener.
     */
    private void initListener(RelativeLayout datas) {
        // The save buttons, the toggle and the cancel buttons all route to onClick, which
        // dispatches by view id.
        datas.findViewById(R.id.tv_setting_a).setOnClickListener(this);
        datas.findViewById(R.id.tv_setting_b).setOnClickListener(this);
        datas.findViewById(R.id.tv_setting_c).setOnClickListener(this);
        datas.findViewById(R.id.tv_setting_d).setOnClickListener(this);
        mtgControl.setOnClickListener(this);

        datas.findViewById(R.id.tv_cancel_setting_a).setOnClickListener(this);
        datas.findViewById(R.id.tv_cancel_setting_b).setOnClickListener(this);
        datas.findViewById(R.id.tv_cancel_setting_c).setOnClickListener(this);
        datas.findViewById(R.id.tv_cancel_setting_d).setOnClickListener(this);
        datas.findViewById(R.id.tv_cancel_setting_all).setOnClickListener(this);
        datas.findViewById(10100).setOnClickListener(this);
    }

    /**
     * 控件绑定完结，设置data.
     */
    private void setDatas() {
        // GSM 1 picks gsm_title1; GSM 0 or above 4 throws ArrayIndexOutOfBoundsException here.
        mTitle.setBackgroundResource(TITLE_IMG_RESID[GSM - 1]);
        //设置输入类型
        mEtPhone1.setInputType(InputType.TYPE_CLASS_PHONE);
        mEtPhone2.setInputType(InputType.TYPE_CLASS_PHONE);
        mEtPhone3.setInputType(InputType.TYPE_CLASS_PHONE);
        mEtPhone4.setInputType(InputType.TYPE_CLASS_PHONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_setting_a:
                // An empty field only shows a toast, and nothing is stored or sent. Otherwise the
                // number is saved first and then sent as "#06#" + number + "#", so 12345 gives
                // "#06#12345#". The field is then locked, and whatever sendSMS returns is shown as
                // a short toast. Slots b to d repeat this with their own key and field.
                if (TextUtils.isEmpty(mEtPhone1.getText().toString())) {
                    ToastUtils.showShort(mContext, R.string.tips_format_gsm_number);
                } else {
                    SharedPrefHelper.getPrefHelper(mContext, SP_FILE).putString("sp_setting_phone1", mEtPhone1.getText().toString());
                    ToastUtils.showShort(mContext, SMSUtil.sendSMS(WApplication.curGsmNumber, "#06#" + mEtPhone1.getText().toString() + "#"));
                    mEtPhone1.setEnabled(false);
                }
                break;

            case R.id.tv_setting_b:
                if (TextUtils.isEmpty(mEtPhone2.getText().toString())) {
                    ToastUtils.showShort(mContext, R.string.tips_format_gsm_number);
                } else {
                    SharedPrefHelper.getPrefHelper(mContext, SP_FILE).putString("sp_setting_phone2", mEtPhone2.getText().toString());
                    ToastUtils.showShort(mContext, SMSUtil.sendSMS(WApplication.curGsmNumber, "#06#" + mEtPhone2.getText().toString() + "#"));
                    mEtPhone2.setEnabled(false);
                }
                break;

            case R.id.tv_setting_c:
                if (TextUtils.isEmpty(mEtPhone3.getText().toString())) {
                    ToastUtils.showShort(mContext, R.string.tips_format_gsm_number);
                } else {
                    SharedPrefHelper.getPrefHelper(mContext, SP_FILE).putString("sp_setting_phone3", mEtPhone3.getText().toString());
                    ToastUtils.showShort(mContext, SMSUtil.sendSMS(WApplication.curGsmNumber, "#06#" + mEtPhone3.getText().toString() + "#"));
                    mEtPhone3.setEnabled(false);
                }
                break;

            case R.id.tv_setting_d:
                if (TextUtils.isEmpty(mEtPhone4.getText().toString())) {
                    ToastUtils.showShort(mContext, R.string.tips_format_gsm_number);
                } else {
                    SharedPrefHelper.getPrefHelper(mContext, SP_FILE).putString("sp_setting_phone4", mEtPhone4.getText().toString());
                    ToastUtils.showShort(mContext, SMSUtil.sendSMS(WApplication.curGsmNumber, "#06#" + mEtPhone4.getText().toString() + "#"));
                    mEtPhone4.setEnabled(false);
                }
                break;

            case R.id.tgcontrol:
                int op = 0;
                // Flips the state and sends "#16#" with 1 for on and 0 for off; clicking while on
                // shows toggle_off and sends "#16#0#". The new state is persisted afterwards, so
                // getData restores it the next time the page is built.
                if (isOpen) {  //关
                    mtgControl.setBackgroundResource(R.drawable.toggle_off);
                    isOpen = false;
                    op = 0;
                } else {    //开
                    mtgControl.setBackgroundResource(R.drawable.toggle_on);
                    isOpen = true;
                    op = 1;
                }
                ToastUtils.showShort(mContext, SMSUtil.sendSMS(WApplication.curGsmNumber, "#16#" + op + "#"));
                SharedPrefHelper.getPrefHelper(mContext, SP_FILE).putBoolean("sp_is_sms_to_user", isOpen);
                break;

            case R.id.tv_cancel_setting_a:
                // Acts only when a number is stored for this slot; otherwise the click does
                // nothing. The message "#15#" + number + "#" is built from the field before
                // setText clears it, because clearing first would send "#15##". Since a saved slot
                // is kept disabled, the field text matches the stored number.
                if (!StringUtils.isEmpty(SharedPrefHelper.getPrefHelper(mContext, SP_FILE).getString("sp_setting_phone1", ""))) {
                    SharedPrefHelper.getPrefHelper(mContext, SP_FILE).putString("sp_setting_phone1", "");
                    ToastUtils.showShort(mContext, SMSUtil.sendSMS(WApplication.curGsmNumber, "#15#" + mEtPhone1.getText().toString() + "#"));
                    mEtPhone1.setEnabled(true);
                    mEtPhone1.setText("");
                }
                break;

            case R.id.tv_cancel_setting_b:
                if (!StringUtils.isEmpty(SharedPrefHelper.getPrefHelper(mContext, SP_FILE).getString("sp_setting_phone2", ""))) {
                    SharedPrefHelper.getPrefHelper(mContext, SP_FILE).putString("sp_setting_phone2", "");
                    ToastUtils.showShort(mContext, SMSUtil.sendSMS(WApplication.curGsmNumber, "#15#" + mEtPhone2.getText().toString() + "#"));
                    mEtPhone2.setEnabled(true);
                    mEtPhone2.setText("");
                }
                break;

            case R.id.tv_cancel_setting_c:
                if (!StringUtils.isEmpty(SharedPrefHelper.getPrefHelper(mContext, SP_FILE).getString("sp_setting_phone3", ""))) {
                    SharedPrefHelper.getPrefHelper(mContext, SP_FILE).putString("sp_setting_phone3", "");
                    ToastUtils.showShort(mContext, SMSUtil.sendSMS(WApplication.curGsmNumber, "#15#" + mEtPhone3.getText().toString() + "#"));
                    mEtPhone3.setEnabled(true);
                    mEtPhone3.setText("");
                }
                break;

            case R.id.tv_cancel_setting_d:
                if (!StringUtils.isEmpty(SharedPrefHelper.getPrefHelper(mContext, SP_FILE).getString("sp_setting_phone4", ""))) {
                    SharedPrefHelper.getPrefHelper(mContext, SP_FILE).putString("sp_setting_phone4", "");
                    ToastUtils.showShort(mContext, SMSUtil.sendSMS(WApplication.curGsmNumber, "#15#" + mEtPhone4.getText().toString() + "#"));
                    mEtPhone4.setEnabled(true);
                    mEtPhone4.setText("");
                }
                break;

            // Unlike the per-slot cancels, this branch runs whether or not anything is stored. It
            // sends a bare "#15#", clears all four keys, and re-enables and empties every field.
            case R.id.tv_cancel_setting_all:
                //向设备发送#15#命令
                ToastUtils.showShort(mContext, SMSUtil.sendSMS(WApplication.curGsmNumber, "#15#"));
                SharedPrefHelper.getPrefHelper(mContext, SP_FILE).putString("sp_setting_phone1", "");
                SharedPrefHelper.getPrefHelper(mContext, SP_FILE).putString("sp_setting_phone2", "");
                SharedPrefHelper.getPrefHelper(mContext, SP_FILE).putString("sp_setting_phone3", "");
                SharedPrefHelper.getPrefHelper(mContext, SP_FILE).putString("sp_setting_phone4", "");
                mEtPhone1.setEnabled(true);
                mEtPhone2.setEnabled(true);
                mEtPhone3.setEnabled(true);
                mEtPhone4.setEnabled(true);
                mEtPhone1.setText("");
                mEtPhone2.setText("");
                mEtPhone3.setText("");
                mEtPhone4.setText("");
                break;
        }
    }

}
