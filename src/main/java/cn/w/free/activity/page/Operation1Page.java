/*
 * Controls a generated page on which the user picks one of ten day buttons and a start and end
 * time, then sends the choice by SMS to WApplication.curGsmNumber. The constructor reads "gsm",
 * "socket" and "name" from the parameters, finds its views in the layout by fixed numeric ids,
 * attaches listeners, sets the title and restores the last saved choice. The steps run in that
 * order because the later ones use the fields findView fills. Each button sends a different
 * command string, and socket 0 or non-zero selects its format. The string SMSUtil.sendSMS returns
 * is shown as a toast, and a successful submit saves the choice to shared preferences.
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
import android.widget.Toast;

import cn.w.free.application.WApplication;
import cn.w.free.utils.SMSUtil;
import cn.w.free.utils.SharedPrefHelper;
import cn.w.free.utils.StringUtils;
import cn.w.free.utils.TimePickDialogUtil;
import cn.w.free.utils.ToastUtils;
import cn.w.free.utils.appUtils.TitleViewUtil;
import cn.w.free.v2.R;
import cn.w.free.views.WButton;
import cn.w.free.views.WEditText;
import cn.w.free.views.WImageView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class Operation1Page implements View.OnClickListener {
    private Context mContext;
    private View mView;
    private TextView mTitle;
    private Map<String, String> mMapParamMap;
    private int GSM;
    private int socket;
    private String name;
    /**
     * One preferences file per gsm and socket pair, so each pair remembers its own days and times.
     */
    private String SP_FILE;
    private WButton mtgControl2;

    public Operation1Page(Context context, RelativeLayout layout, Map<String, String> mapParam) {
        mContext = context;
        mMapParamMap = mapParam;
        mView = TitleViewUtil.generateView(mContext, layout);
        mTitle = (TextView) mView.findViewById(R.id.tv_title);
        ((TextView) mView.findViewById(R.id.iv_right)).setText("Calendar control");

        // Only "gsm" is checked. "socket" is then parsed with Integer.valueOf, which throws
        // NumberFormatException on a non-numeric value.
        if (mMapParamMap.get("gsm") != null) {
            GSM = Integer.valueOf(mMapParamMap.get("gsm"));
            socket = Integer.valueOf(mMapParamMap.get("socket"));
            name = mMapParamMap.get("name");
            // For gsm 2 and socket 1 the file is "sp_file_name_op1_2_1".
            SP_FILE = "sp_file_name_op1_" + GSM + "_" + socket;
            findView(layout);
            initListener(layout);
            setDatas();
            // views only exist when the parameters were present
            getData();
        } else {
            // The cast requires the context to be an Activity; the screen is closed because none
            // of the views were set up.
            ToastUtils.showShort(mContext, R.string.tips_open_param_null);
            ((Activity) mContext).finish();
        }
    }

    /**
     * Called only after a submit passes validation, so a choice that was never submitted is not
     * remembered.
     */
    private void saveData() {
        SharedPrefHelper.getPrefHelper(mContext, SP_FILE).putInt("sp_day_checked", mLastCheckIndex);
        SharedPrefHelper.getPrefHelper(mContext, SP_FILE).putString("sp_start_time", mEtStart.getText().toString());
        SharedPrefHelper.getPrefHelper(mContext, SP_FILE).putString("sp_end_time", mEtEnd.getText().toString());
    }

    private void getData() {
        // -1 means no day was saved; any other value is an index from 0 to 9 into buttons.
        mLastCheckIndex = SharedPrefHelper.getPrefHelper(mContext, SP_FILE).getInt("sp_day_checked", -1);
        if (mLastCheckIndex != -1) {
            buttons[mLastCheckIndex].setBackgroundResource(R.drawable.day_selected);
        }
        // When nothing is saved yet, the fields default to "00:00" and "23:59".
        mEtStart.setText(SharedPrefHelper.getPrefHelper(mContext, SP_FILE).getString("sp_start_time", "00:00"));
        mEtEnd.setText(SharedPrefHelper.getPrefHelper(mContext, SP_FILE).getString("sp_end_time", "23:59"));
    }


    private void findView(RelativeLayout layout) {
        // The array order fixes the index sent in the SMS: id 10047 is index 0, 10040 is index 7.
        // mDaysClickListener repeats this id-to-index mapping, and both must stay in step.
        buttons[0] = (WButton) layout.findViewById(10047);
        buttons[1] = (WButton) layout.findViewById(10041);
        buttons[2] = (WButton) layout.findViewById(10042);
        buttons[3] = (WButton) layout.findViewById(10043);
        buttons[4] = (WButton) layout.findViewById(10044);
        buttons[5] = (WButton) layout.findViewById(10045);
        buttons[6] = (WButton) layout.findViewById(10046);
        buttons[7] = (WButton) layout.findViewById(10040);
        buttons[8] = (WButton) layout.findViewById(10048);
        buttons[9] = (WButton) layout.findViewById(10049);
        submitBtn = (WButton) layout.findViewById(10050);
        mtgControl = (WButton) layout.findViewById(10051);
        mtgControl2 = (WButton) layout.findViewById(1005101);
        helpBtn = (WButton) layout.findViewById(10054);
        mEtStart = (WEditText) layout.findViewById(10052);
        mEtEnd = (WEditText) layout.findViewById(10053);
        // Not focusable and TYPE_NULL, so tapping does not open a keyboard; the click listeners
        // open a time picker instead.
        mEtStart.setFocusable(false);
        mEtStart.setInputType(InputType.TYPE_NULL);
        mEtEnd.setFocusable(false);
        mEtEnd.setInputType(InputType.TYPE_NULL);
        mEtStart.setGravity(Gravity.CENTER_VERTICAL);
        mEtStart.setPadding(16, 0, 0, 0);
        mEtEnd.setGravity(Gravity.CENTER_VERTICAL);
        mEtEnd.setPadding(16, 0, 0, 0);
    }

    private void initListener(RelativeLayout layout) {
        // This view is not kept in a field and is only used as a click source handled in onClick.
        layout.findViewById(10039).setOnClickListener(this);
        submitBtn.setOnClickListener(this);
        mtgControl.setOnClickListener(this);
        mtgControl2.setOnClickListener(this);
        helpBtn.setOnClickListener(this);
        // The day buttons use the shared single-selection listener rather than this class's
        // onClick.
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].setOnClickListener(mDaysClickListener);
        }
        mEtStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker is seeded with the field's current text and is given the field
                // itself.
                TimePickDialogUtil dateTimePicKDialog = new TimePickDialogUtil(mContext, mEtStart.getText().toString());
                dateTimePicKDialog.dateTimePicKDialog(mEtStart);
            }
        });

        mEtEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimePickDialogUtil dateTimePicKDialog = new TimePickDialogUtil(mContext, mEtEnd.getText().toString());
                dateTimePicKDialog.dateTimePicKDialog(mEtEnd);
            }
        });
    }

    private void setDatas() {
        // GSM is 1-based, so gsm 1 uses element 0 of the image arrays. A non-zero socket replaces
        // the title text with name and switches to the second image set.
        mTitle.setBackgroundResource(OperationPage.TITLE_IMG_RESID[GSM - 1]);
        if (socket != 0) {
            mTitle.setText(name);
            mTitle.setBackgroundResource(OperationPage.TITLE_IMG_RESID_BG[GSM - 1]);
        }
    }

    /**
     * Returns false only when time1 parses to an earlier instant than time2; it returns true when
     * they are equal, later, or either fails to parse.
     */
    public boolean compareTime(String time1, String time2) {
        boolean result = true;
        DateFormat df = new SimpleDateFormat("hh:mm");
        try {
            Date dt1 = df.parse(time1);
            Date dt2 = df.parse(time2);
            if (dt1.getTime() < dt2.getTime()) {
                result = false;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case 10039:
                // A non-zero socket embeds name in the command; socket 0 uses the fixed form.
                if (socket == 0) {
                    ToastUtils.showShort(mContext, SMSUtil.sendSMS(WApplication.curGsmNumber, "#33#"));
                } else {
                    ToastUtils.showShort(mContext, SMSUtil.sendSMS(WApplication.curGsmNumber, "#64#" + name + "#"));
                }
                break;
            case 10050:
                // Checks run in this order: a selected day, then a non-empty start, then a
                // non-empty end. Each failure shows a toast and sends nothing.
                if (mLastCheckIndex == -1) {
                    ToastUtils.showShort(mContext, R.string.tips_null_days_select);
                    return;
                }
                if (StringUtils.isEmpty(mEtStart.getText().toString())) {
                    ToastUtils.showShort(mContext, R.string.tips_null_start_time);
                    return;
                }
                if (StringUtils.isEmpty(mEtEnd.getText().toString())) {
                    ToastUtils.showShort(mContext, R.string.tips_null_end_time);
                    return;
                }
                String start = mEtStart.getText().toString();
                String end = mEtEnd.getText().toString();
                // Both ASCII and full-width colons are stripped, so "08:30" becomes "0830". Socket
                // 0 with index 2 from 08:30 to 17:45 sends "#20#0#2#0830#1745#".
                if (!TextUtils.isEmpty(start))
                    start = start.replaceAll(":", "").replaceAll("：", "");
                if (!TextUtils.isEmpty(end))
                    end = end.replaceAll(":", "").replaceAll("：", "");
                if (socket == 0) {
                    ToastUtils.showShort(mContext, SMSUtil.sendSMS(WApplication.curGsmNumber, "#20#0#" + mLastCheckIndex + "#" + start + "#" + end + "#"));
                } else {
                    ToastUtils.showShort(mContext, SMSUtil.sendSMS(WApplication.curGsmNumber, "#65#" + name + "#" + mLastCheckIndex + "#" + start + "#" + end + "#"));
                }
                // Saved after the send call, whatever result string it returned.
                saveData();
                break;
            case 10051:
                // This handler and the one for 1005101 send the same command and differ only in
                // the final flag, 1 here and 0 there.
                if (socket == 0) {
                    ToastUtils.showShort(mContext, SMSUtil.sendSMS(WApplication.curGsmNumber, "#19#0#1#"));
                } else {
                    ToastUtils.showShort(mContext, SMSUtil.sendSMS(WApplication.curGsmNumber, "#64#" + name + "#1#"));
                }
                break;
            case 1005101:
                if (socket == 0) {
                    ToastUtils.showShort(mContext, SMSUtil.sendSMS(WApplication.curGsmNumber, "#19#0#0#"));
                } else {
                    ToastUtils.showShort(mContext, SMSUtil.sendSMS(WApplication.curGsmNumber, "#64#" + name + "#0#"));
                }
                break;
            case 10054: //help
                Toast.makeText(mContext,"help",Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    private WButton[] buttons = new WButton[10];
    private WEditText mEtStart;
    private WEditText mEtEnd;
    private WButton submitBtn;
    private WButton mtgControl,helpBtn;
    private WImageView mIvTitleImg;
    private boolean isOpen = false;
    /**
     * Index of the selected day button, or -1 when none is selected; it is restored in getData and
     * sent on submit.
     */
    private int mLastCheckIndex = -1;
    private View.OnClickListener mDaysClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // An id not listed below leaves index at 0. Only the ten day buttons are registered
            // with this listener.
            int index = 0;
            switch (v.getId()) {
                case 10047:
                    index = 0;
                    break;
                case 10041:
                    index = 1;
                    break;
                case 10042:
                    index = 2;
                    break;
                case 10043:
                    index = 3;
                    break;
                case 10044:
                    index = 4;
                    break;
                case 10045:
                    index = 5;
                    break;
                case 10046:
                    index = 6;
                    break;
                case 10040:
                    index = 7;
                    break;
                case 10048:
                    index = 8;
                    break;
                case 10049:
                    index = 9;
                    break;
                default:
                    break;
            }
            // Keeps a single selection by resetting the previous button before marking the new
            // one. Tapping the selected button again resets it and then marks it again.
            if (mLastCheckIndex != -1) {
                buttons[mLastCheckIndex].setBackgroundResource(R.drawable.day_unselect);
            }
            mLastCheckIndex = index;
            buttons[mLastCheckIndex].setBackgroundResource(R.drawable.day_selected);
        }
    };

}
