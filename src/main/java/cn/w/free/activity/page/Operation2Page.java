/*
 * Drives a page that sends temperature-control commands as SMS text to the number in
 * WApplication.curGsmNumber, and remembers the last settings for each device and socket. The
 * constructor reads gsm, socket and name from the parameter map, binds views by numeric id, makes
 * this object the click listener, styles the title and restores saved values. If gsm is missing,
 * it finishes the hosting Activity instead. onClick dispatches on the clicked view's id to send a
 * fixed message, store a mode, open a number picker, or validate and send the full range. Every
 * message has a gsm-level form when socket is 0 and a name-based form otherwise, and the text
 * returned by SMSUtil.sendSMS is shown as a toast.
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

import java.util.Map;

/**
 * One instance is the click listener for every view it wires, so all user actions end up in
 * onClick.
 */
public class Operation2Page implements OnClickListener {
    private Context mContext;
    private View mView;
    private TextView mTitle;
    private String name;
    /**
     * GSM is used as a 1-based index into the OperationPage title arrays. A socket of 0 selects
     * the gsm-level message forms, and any other value selects the name-based ones.
     */
    private int GSM, socket;
    private Map<String, String> mMapParamMap;
    private WButton mtgControl, mBtnModeWarming, mBtnModeCooling, mtgControl2;
    private WEditText mEtHigh, mEtLow;
    /**
     * Preferences file named from GSM and socket, so each gsm/socket pair keeps its own high, low
     * and mode; gsm 2 with socket 3 gives sp_file_name_op2_2_3.
     */
    private String SP_FILE;
    /**
     * 0 means no mode chosen and blocks sending the range; 1 goes with mBtnModeWarming and 2 with
     * mBtnModeCooling.
     */
    private int mMode = 0;
    private boolean isOpen = false;

    public Operation2Page(Context mContext, RelativeLayout layout,
                          Map<String, String> mapParam) {
        this.mContext = mContext;
        this.mMapParamMap = mapParam;

        mView = TitleViewUtil.generateView(mContext, layout);
        mTitle = (TextView) mView.findViewById(R.id.tv_title);
        ((TextView) mView.findViewById(R.id.iv_right)).setText("Temp control");
        // The presence of gsm decides between building the page and closing it. findView must run
        // before initListener, because initListener attaches listeners to the fields findView
        // assigns.
        if (mMapParamMap.get("gsm") != null) {
            this.GSM = Integer.valueOf(mMapParamMap.get("gsm"));
            this.socket = Integer.valueOf(mMapParamMap.get("socket"));
            this.name = mMapParamMap.get("name");
            SP_FILE = "sp_file_name_op2_" + GSM + "_" + socket;

            findView(layout);

            initListener(layout);

            setDatas();
        } else {
            ToastUtils.showShort(mContext, R.string.tips_open_param_null);
            ((Activity) mContext).finish();
            // Returning here skips getData, whose calls on the view fields need what findView
            // would have assigned.
            return;
        }
        getData();
    }

    private void findView(RelativeLayout layout) {
        this.mBtnModeWarming = (WButton) layout
                .findViewById(10056);
        this.mBtnModeCooling = (WButton) layout
                .findViewById(10057);
        this.mtgControl = (WButton) layout.findViewById(10059);
        this.mtgControl2 = (WButton) layout.findViewById(1005901);

        this.mEtHigh = (WEditText) layout.findViewById(10060);
        this.mEtLow = (WEditText) layout.findViewById(10061);

        // Neither temperature field is focusable or has an input type, so no keyboard opens and a
        // tap reaches onClick, which shows the number picker.
        mEtHigh.setFocusable(false);
        mEtHigh.setInputType(InputType.TYPE_NULL);
        mEtLow.setFocusable(false);
        mEtLow.setInputType(InputType.TYPE_NULL);

        mEtHigh.setGravity(Gravity.CENTER_VERTICAL);
        mEtHigh.setPadding(16, 0, 0, 0);
        mEtLow.setGravity(Gravity.CENTER_VERTICAL);
        mEtLow.setPadding(16, 0, 0, 0);
    }

    private void initListener(RelativeLayout layout) {
        // These ids have no field of their own; they are looked up only to attach this listener.
        layout.findViewById(10055).setOnClickListener(this);
        layout.findViewById(10058).setOnClickListener(this);
        layout.findViewById(10062).setOnClickListener(this);

        mBtnModeWarming.setOnClickListener(this);
        mBtnModeCooling.setOnClickListener(this);
        mtgControl.setOnClickListener(this);
        mtgControl2.setOnClickListener(this);
        mEtHigh.setOnClickListener(this);
        mEtLow.setOnClickListener(this);
    }

    private void setDatas() {
        // GSM - 1 turns the 1-based gsm into an array index, so gsm 1 reads element 0. With a
        // socket, the name is shown and the alternate background replaces the first one.
        mTitle.setBackgroundResource(OperationPage.TITLE_IMG_RESID[GSM - 1]);
        if (socket != 0) {
            mTitle.setText(name);
            mTitle.setBackgroundResource(OperationPage.TITLE_IMG_RESID_BG[GSM - 1]);
        }
    }

    /**
     * Called only after a range message is sent, so field edits that were never sent are not kept.
     */
    private void saveData() {
        SharedPrefHelper.getPrefHelper(mContext, SP_FILE).putString(
                "sp_temp_high", mEtHigh.getText().toString());
        SharedPrefHelper.getPrefHelper(mContext, SP_FILE).putString(
                "sp_temp_low", mEtLow.getText().toString());
        SharedPrefHelper.getPrefHelper(mContext, SP_FILE).putInt(
                "sp_temp_mode", mMode);
    }

    /**
     * Restores the last sent range and the stored mode. An unset mode stays 0 and leaves both mode
     * buttons untouched.
     */
    private void getData() {
        mEtHigh.setText(SharedPrefHelper.getPrefHelper(mContext, SP_FILE)
                .getString("sp_temp_high", ""));
        mEtLow.setText(SharedPrefHelper.getPrefHelper(mContext, SP_FILE)
                .getString("sp_temp_low", ""));
        mMode = SharedPrefHelper.getPrefHelper(mContext, SP_FILE).getInt(
                "sp_temp_mode", 0);
        if (mMode == 1) {
            mBtnModeWarming.setBackgroundResource(R.drawable.day_selected);
        } else if (mMode == 2) {
            mBtnModeCooling.setBackgroundResource(R.drawable.day_selected);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // This case and those for 10055 and 10059 send fixed messages that carry no field
            // values; with a socket named A, this one sends #66#A#0#.
            case 1005901:
                if (socket == 0) {
                    ToastUtils.showShort(mContext, SMSUtil.sendSMS(
                            WApplication.curGsmNumber, "#23#0#0#"));
                } else {
                    ToastUtils.showShort(mContext, SMSUtil.sendSMS(
                            WApplication.curGsmNumber, "#66#" + name + "#0#"));
                }
                break;
            case 10055:
                if (socket == 0) {
                    ToastUtils.showShort(mContext, SMSUtil.sendSMS(
                            WApplication.curGsmNumber, "#32#"));
                } else {
                    ToastUtils.showShort(mContext, SMSUtil.sendSMS(
                            WApplication.curGsmNumber, "#66#" + name + "#"));
                }
                break;
            // Repaints both buttons so only one looks selected, and stores the mode at once,
            // whereas the temperatures are stored only on a successful send.
            case 10056:
                mBtnModeCooling
                        .setBackgroundResource(R.drawable.day_unselect);
                mBtnModeWarming
                        .setBackgroundResource(R.drawable.day_selected);
                mMode = 1;
                SharedPrefHelper.getPrefHelper(mContext, SP_FILE).putInt(
                        "sp_temp_mode", mMode);
                break;
            case 10057:
                mBtnModeWarming
                        .setBackgroundResource(R.drawable.day_unselect);
                mBtnModeCooling
                        .setBackgroundResource(R.drawable.day_selected);
                mMode = 2;
                SharedPrefHelper.getPrefHelper(mContext, SP_FILE).putInt(
                        "sp_temp_mode", mMode);
                break;
            case 10058:
                // Checks run in order: both fields filled, then high strictly above low, then a
                // mode chosen. Each failure shows its own tip and sends nothing, and equal values
                // count as invalid.
                if (!StringUtils.isEmpty(mEtHigh.getText().toString())
                        && !StringUtils.isEmpty(mEtLow.getText().toString())) {
                    if (Integer.valueOf(mEtHigh.getText().toString()) <= Integer
                            .valueOf(mEtLow.getText().toString())) {
                        ToastUtils.showShort(mContext,
                                R.string.tips_format_temprature);
                        break;
                    }
                    if (mMode == 0) {
                        ToastUtils.showShort(mContext,
                                R.string.tips_null_temp_mode);
                        break;
                    }
                    // Low goes before high in the message: low 18, high 25 and mode 1 give
                    // #24#0#1#18#25# with socket 0, or #67#A#1#18#25# for a socket named A.
                    if (socket == 0) {
                        ToastUtils.showShort(mContext, SMSUtil.sendSMS(
                                WApplication.curGsmNumber,
                                "#24#" + "0" + "#" +
                                        mMode + "#" + mEtLow.getText() + "#"
                                        + mEtHigh.getText() + "#"));
                    } else {
                        ToastUtils.showShort(mContext, SMSUtil.sendSMS(
                                WApplication.curGsmNumber,
                                "#67#" + name + "#" +
                                        mMode + "#" + mEtLow.getText() + "#"
                                        + mEtHigh.getText() + "#"));
                    }
                    saveData();
                } else {
                    ToastUtils.showShort(mContext,
                            R.string.tips_null_temperature);
                }
                break;
            case 10059:
                if (socket == 0) {
                    ToastUtils.showShort(mContext,
                            SMSUtil.sendSMS(WApplication.curGsmNumber,
                                    "#23#" + "0" + "#1#"));
                } else {
                    ToastUtils.showShort(mContext, SMSUtil.sendSMS(
                            WApplication.curGsmNumber, "#66#" + name + "#1#"));
                }
                break;
            case 10060:
                // The picker is seeded with the field's current number, or 0 when the field is
                // empty, and is handed the field itself.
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
            case 10061:
                // temp and value are the variables declared in the previous case, because all
                // cases share the switch's single scope.
                temp = mEtLow.getText().toString();
                value = 0;
                if (StringUtils.isEmpty(temp)) {
                    value = 0;
                } else {
                    value = Integer.valueOf(mEtLow.getText().toString());
                }
                dateTimePicKDialog = new NumberPickDialogUtil(mContext,
                        value);
                dateTimePicKDialog.dateTimePicKDialog(mEtLow);
                break;
        }
    }
}
