/*
 * Drives a page that sends temperature-alert limits as SMS text to WApplication.curGsmNumber, and
 * remembers the last sent low and high for each gsm and socket. Construction reads gsm, socket and
 * name from the parameter map, binds views by numeric id, makes this object the click listener,
 * styles the title and restores saved limits. If gsm is missing, it finishes the hosting Activity
 * instead. onClick sends fixed messages, opens a number picker for each limit field, and validates
 * and sends the pair of limits; no mode is involved.
 */
package cn.w.free.activity.page;

import android.app.Activity;
import android.content.Context;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.w.free.application.WApplication;
import cn.w.free.utils.NumberPickDialogUtil;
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

public class Operation4Page implements OnClickListener {
    private Context mContext;
    private View mView;
    private TextView mTitle;
    /**
     * A socket of 0 selects the gsm-level message forms; any other value selects the name-based
     * forms and the alternate title background.
     */
    private int GSM, socket;
    private WButton mtgControl, mtgControl2;
    private String name;
    private WImageView mIvTitleImg;
    private WEditText mEtHigh, mEtLow;
    /**
     * Preferences file per gsm/socket pair; gsm 2 with socket 1 gives sp_file_name_op4_2_1.
     */
    private String SP_FILE;
    private boolean isOpen = false;
    private Map<String, String> mMapParamMap;

    public Operation4Page(Context mContext, RelativeLayout layout,
                          Map<String, String> mapParam) {
        this.mContext = mContext;
        this.mMapParamMap = mapParam;

        mView = TitleViewUtil.generateView(mContext, layout);
        mTitle = (TextView) mView.findViewById(R.id.tv_title);
        ((TextView) mView.findViewById(R.id.iv_right)).setText("Temp alert");
        if (mMapParamMap.get("gsm") != null) {
            this.GSM = Integer.valueOf(mMapParamMap.get("gsm"));
            this.socket = Integer.valueOf(mMapParamMap.get("socket"));
            this.name = mMapParamMap.get("name");
            SP_FILE = "sp_file_name_op4_" + GSM + "_" + socket;

            findView(layout);

            initListener(layout);

            setDatas();
        } else {
            ToastUtils.showShort(mContext, R.string.tips_open_param_null);
            ((Activity) mContext).finish();
            // Returning skips getData, which needs the fields that findView assigns.
            return;
        }
        getData();
    }

    private void setDatas() {
        // GSM is 1-based here: gsm 3 reads index 2 of each title array.
        mTitle.setBackgroundResource(OperationPage.TITLE_IMG_RESID[GSM - 1]);
        if (socket != 0) {
            mTitle.setText(name);
            mTitle.setBackgroundResource(OperationPage.TITLE_IMG_RESID_BG[GSM - 1]);
        }
    }

    private void findView(RelativeLayout layout) {
        this.mEtHigh = (WEditText) layout.findViewById(10074);
        this.mEtLow = (WEditText) layout.findViewById(10075);
        this.mtgControl = (WButton) layout.findViewById(10073);
        this.mtgControl2 = (WButton) layout.findViewById(1007301);
    }

    private void initListener(RelativeLayout layout) {
        // These ids are looked up only to attach this listener; the limit fields and the two
        // control buttons are bound in findView.
        layout.findViewById(1010075).setOnClickListener(this);
        layout.findViewById(10072).setOnClickListener(this);
        layout.findViewById(10076).setOnClickListener(this);

        mtgControl.setOnClickListener(this);
        mtgControl2.setOnClickListener(this);
        mEtHigh.setOnClickListener(this);
        mEtLow.setOnClickListener(this);

        // Neither limit field is focusable or has an input type, so no keyboard opens and a tap
        // reaches onClick, which shows the picker.
        mEtHigh.setFocusable(false);
        mEtHigh.setInputType(InputType.TYPE_NULL);
        mEtLow.setFocusable(false);
        mEtLow.setInputType(InputType.TYPE_NULL);
        mEtHigh.setGravity(Gravity.CENTER_VERTICAL);
        mEtHigh.setPadding(16, 0, 0, 0);
        mEtLow.setGravity(Gravity.CENTER_VERTICAL);
        mEtLow.setPadding(16, 0, 0, 0);
    }

    /**
     * Runs only after a limit message is sent, so the restored limits are the last ones sent.
     */
    private void saveData() {
        SharedPrefHelper.getPrefHelper(mContext, SP_FILE).putString(
                "sp_alert_temp_high", mEtHigh.getText().toString());
        SharedPrefHelper.getPrefHelper(mContext, SP_FILE).putString(
                "sp_alert_temp_low", mEtLow.getText().toString());
    }

    /**
     * Empty strings are the defaults, so both fields stay blank until a first send.
     */
    private void getData() {
        mEtHigh.setText(SharedPrefHelper.getPrefHelper(mContext, SP_FILE)
                .getString("sp_alert_temp_high", ""));
        mEtLow.setText(SharedPrefHelper.getPrefHelper(mContext, SP_FILE)
                .getString("sp_alert_temp_low", ""));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // This case and those for 1010075 and 10073 send fixed messages without field values;
            // with a socket named A, this one sends #68#A#0#.
            case 1007301:
                if (socket == 0) {
                    ToastUtils.showShort(mContext, SMSUtil.sendSMS(WApplication.curGsmNumber, "#21#0#0#"));
                } else {
                    ToastUtils.showShort(mContext, SMSUtil.sendSMS(WApplication.curGsmNumber, "#68#" + name + "#0#"));
                }
                break;
            case 1010075:
                if (socket == 0) {
                    ToastUtils.showShort(mContext,
                            SMSUtil.sendSMS(WApplication.curGsmNumber, "#35#" + 0 + "#"));
                } else {
                    ToastUtils.showShort(mContext, SMSUtil.sendSMS(WApplication.curGsmNumber, "#68#" + name + "#"));
                }
                break;
            case 10072:
                // Both fields must be filled and high must be strictly above low. Equal values
                // show the format tip, and nothing is sent or saved.
                if (!StringUtils.isEmpty(mEtHigh.getText().toString())
                        && !StringUtils.isEmpty(mEtLow.getText().toString())) {
                    if (Integer.valueOf(mEtHigh.getText().toString()) <= Integer
                            .valueOf(mEtLow.getText().toString())) {
                        ToastUtils.showShort(mContext, R.string.tips_format_temprature);
                        break;
                    }
                    // Low goes before high: low 5 and high 40 give #22#0#5#40# with socket 0, or
                    // #69#A#5#40# for a socket named A.
                    if (socket == 0) {
                        ToastUtils.showShort(mContext,
                                SMSUtil.sendSMS(WApplication.curGsmNumber, "#22#" + 0 + "#"
                                        + mEtLow.getText() + "#" + mEtHigh.getText() + "#"));
                    } else {
                        ToastUtils.showShort(mContext, SMSUtil.sendSMS(
                                WApplication.curGsmNumber, "#69#" + name + "#"
                                        + mEtLow.getText() + "#" + mEtHigh.getText() + "#"));
                    }
                    saveData();
                } else {
                    ToastUtils.showShort(mContext, R.string.tips_null_temperature);
                }
                break;
            case 10073:
                if (socket == 0) {
                    ToastUtils.showShort(mContext,
                            SMSUtil.sendSMS(WApplication.curGsmNumber, "#21#" + 0 + "#1#"));
                } else {
                    ToastUtils.showShort(mContext, SMSUtil.sendSMS(WApplication.curGsmNumber, "#68#" + name + "#1#"));
                }
                break;
            case 10074:
                // The picker starts from the field's current number, or 0 when it is empty, and
                // receives the field itself.
                String temp = mEtHigh.getText().toString();
                int value = 0;
                if (StringUtils.isEmpty(temp)) {
                    value = 0;
                } else {
                    value = Integer.valueOf(mEtHigh.getText().toString());
                }
                NumberPickDialogUtil dateTimePicKDialog = new NumberPickDialogUtil(
                        mContext, value);
                dateTimePicKDialog.dateTimePicKDialog(mEtHigh);
                break;
            case 10075:
                // temp and value are the variables declared in the previous case, since all cases
                // share the switch's single scope.
                temp = mEtLow.getText().toString();
                value = 0;
                if (StringUtils.isEmpty(temp)) {
                    value = 0;
                } else {
                    value = Integer.valueOf(mEtLow.getText().toString());
                }
                dateTimePicKDialog = new NumberPickDialogUtil(mContext, value);
                dateTimePicKDialog.dateTimePicKDialog(mEtLow);
                break;
        }
    }
}
