/*
 * Drives a page that sends delay commands as SMS text to WApplication.curGsmNumber, and remembers
 * the last sent delay and power mode for each gsm and socket. The constructor reads gsm, socket
 * and name from the parameter map, binds views by numeric id, limits what the delay field accepts,
 * styles the title and restores saved values. If gsm is missing, it finishes the hosting Activity
 * instead. onClick dispatches on view id: two ids send fixed messages, two mode buttons store mode
 * 1 or 0, and one id validates and sends the delay together with the mode. A nonzero socket
 * switches every message to a name-based form.
 */
package cn.w.free.activity.page;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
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

public class Operation3Page implements OnClickListener {
    private Context mContext;
    private View mView;
    private TextView mTitle;
    private WImageView mIvTitleImg;
    private int GSM, socket;
    private String name;
    private Map<String, String> mMapParamMap;
    private WButton mBtnModeConn, mBtnModeDisconn;
    private WEditText mEtDelay;
    private String SP_FILE;
    /**
     * -1 means no mode chosen and blocks sending. 1 goes with mBtnModeConn and 0 with
     * mBtnModeDisconn, so 0 is a real choice here, not the unset value.
     */
    private int mMode = -1;

    public Operation3Page(Context mContext, RelativeLayout layout,
                          Map<String, String> mapParam) {
        this.mContext = mContext;
        this.mMapParamMap = mapParam;

        mView = TitleViewUtil.generateView(mContext, layout);
        mTitle = (TextView) mView.findViewById(R.id.tv_title);
        ((TextView) mView.findViewById(R.id.iv_right)).setText("Delay control");

        if (mMapParamMap.get("gsm") != null) {
            this.GSM = Integer.valueOf(mMapParamMap.get("gsm"));
            this.socket = Integer.valueOf(mMapParamMap.get("socket"));
            this.name = mMapParamMap.get("name");
            // One preferences file per gsm/socket pair; gsm 1 with socket 0 gives
            // sp_file_name_op3_1_0.
            SP_FILE = "sp_file_name_op3_" + GSM + "_" + socket;

            findView(layout);

            initListener(layout);

            setData();
        } else {
            ToastUtils.showShort(mContext, R.string.tips_open_param_null);
            ((Activity) mContext).finish();
            // Returning skips getData, which needs the view fields that findView assigns.
            return;
        }
        getData();
    }

    private void setData() {
        // Index GSM - 1 treats gsm as 1-based. A socket adds the name and swaps in the alternate
        // background.
        mTitle.setBackgroundResource(OperationPage.TITLE_IMG_RESID[GSM - 1]);
        if (socket != 0) {
            mTitle.setText(name);
            mTitle.setBackgroundResource(OperationPage.TITLE_IMG_RESID_BG[GSM - 1]);
        }
    }

    private void findView(RelativeLayout layout) {
        this.mBtnModeConn = (WButton) layout.findViewById(10065);
        this.mBtnModeDisconn = (WButton) layout
                .findViewById(10066);

        this.mEtDelay = (WEditText) layout.findViewById(10069);
    }

    private void initListener(RelativeLayout layout) {
        layout.findViewById(10064).setOnClickListener(this);
        layout.findViewById(10067).setOnClickListener(this);
        layout.findViewById(10068).setOnClickListener(this);
        layout.findViewById(10070).setOnClickListener(this);

        mBtnModeConn.setOnClickListener(this);
        mBtnModeDisconn.setOnClickListener(this);


        this.mEtDelay.setGravity(Gravity.CENTER_VERTICAL);
        this.mEtDelay.setPadding(16, 0, 0, 0);
        this.mEtDelay.setOnClickListener(this);
        // The phone input type set here is replaced when the digit-only key listener below is
        // installed, because setKeyListener applies that listener's input type. Together with the
        // length filter, the field takes at most three digits.
        this.mEtDelay.setInputType(InputType.TYPE_CLASS_PHONE);
        this.mEtDelay.setMaxHeight(3);
        this.mEtDelay.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});

        // Accepts only the characters 0 to 9 and reports a plain number input type.
        this.mEtDelay.setKeyListener(new NumberKeyListener() {
            @Override
            public int getInputType() {
                return InputType.TYPE_CLASS_NUMBER;
            }

            @Override
            protected char[] getAcceptedChars() {
                char[] arr = {'1', '2', '3', '4', '5', '6', '7', '8', '9', '0'};
                return arr;
            }
        });
        // keep the delay between 1 and 720
        mEtDelay.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Setting text inside the watcher fires it again, and it stops because neither 1
                // nor 720 meets either condition. Typing 8, 0, 0 gives 800, which becomes 720; a
                // lone 0 becomes 1. Other one- and two-digit values pass unchanged.
                if (s.length() == 1 && s.toString().equals("0")) {
                    mEtDelay.setText("1");
                    ToastUtils.showShort(mContext,
                            R.string.tips_format_delay);
                } else if (s.length() == 3
                        && Integer.valueOf(s.toString()) > 720) {
                    mEtDelay.setText("720");
                    ToastUtils.showShort(mContext,
                            R.string.tips_format_delay);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Called only after a delay message is sent; the mode is also stored on every mode-button tap.
     */
    private void saveData() {
        SharedPrefHelper.getPrefHelper(mContext, SP_FILE).putString(
                "sp_delay_min", mEtDelay.getText().toString());
        SharedPrefHelper.getPrefHelper(mContext, SP_FILE).putInt(
                "sp_delay_mode", mMode);
    }

    /**
     * An unset mode stays -1, and neither mode button is repainted.
     */
    private void getData() {
        mEtDelay.setText(SharedPrefHelper.getPrefHelper(mContext, SP_FILE)
                .getString("sp_delay_min", ""));
        mMode = SharedPrefHelper.getPrefHelper(mContext, SP_FILE).getInt(
                "sp_delay_mode", -1);
        if (mMode == 1) {
            mBtnModeConn.setBackgroundResource(R.drawable.day_selected);
        } else if (mMode == 0) {
            mBtnModeDisconn.setBackgroundResource(R.drawable.day_selected);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // With a socket, this case and the 10068 case share the #63# prefix with the full
            // delay message and differ only in what follows the name.
            case 10064:
                if (socket == 0) {
                    ToastUtils.showShort(mContext, SMSUtil.sendSMS(
                            WApplication.curGsmNumber, "#34#"));
                } else {
                    ToastUtils.showShort(mContext, SMSUtil.sendSMS(
                            WApplication.curGsmNumber, "#63#" + name + "#"));
                }
                break;
            // Repaints both buttons so only one looks selected, and stores the mode immediately
            // instead of waiting for a send.
            case 10065:
                mBtnModeDisconn.setBackgroundResource(R.drawable.day_unselect);
                mBtnModeConn.setBackgroundResource(R.drawable.day_selected);
                mMode = 1;
                SharedPrefHelper.getPrefHelper(mContext, SP_FILE).putInt(
                        "sp_delay_mode", mMode);
                break;
            case 10066:
                mBtnModeConn.setBackgroundResource(R.drawable.day_unselect);
                mBtnModeDisconn.setBackgroundResource(R.drawable.day_selected);
                mMode = 0;
                SharedPrefHelper.getPrefHelper(mContext, SP_FILE).putInt(
                        "sp_delay_mode", mMode);
                break;
            case 10067:
                // An empty delay is rejected before the mode is checked, so each tap shows at most
                // one tip.
                if (StringUtils.isEmpty(mEtDelay.getText().toString())) {
                    ToastUtils.showShort(mContext, R.string.tips_null_delay);
                    break;
                }
                if (mMode == -1) {
                    ToastUtils.showShort(mContext, R.string.tips_null_power_mode);
                    break;
                }
                // Delay goes before mode: delay 30 with mode 1 gives #12#0#30#1# at gsm level, or
                // #63#A#30#1# for a socket named A.
                if (socket == 0) {
                    ToastUtils
                            .showShort(mContext, SMSUtil.sendSMS(
                                    WApplication.curGsmNumber,
                                    "#12#" + "0" + "#"
                                            + mEtDelay.getText() + "#" + mMode
                                            + "#"));
                } else {
                    ToastUtils
                            .showShort(mContext, SMSUtil.sendSMS(
                                    WApplication.curGsmNumber,
                                    "#63#" + name + "#"
                                            + mEtDelay.getText() + "#" + mMode
                                            + "#"));
                }
                saveData();
                break;
            case 10068:
                if (socket == 0) {
                    ToastUtils.showShort(mContext, SMSUtil.sendSMS(
                            WApplication.curGsmNumber, "#11#" + 0 + "#"));
                } else {
                    ToastUtils.showShort(mContext, SMSUtil.sendSMS(
                            WApplication.curGsmNumber, "#63#" + name + "#0#"));
                }
                break;

            default:
        }
    }
}
