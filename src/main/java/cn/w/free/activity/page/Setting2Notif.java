/*
 * Shows eight on/off notification settings for one numbered GSM unit and reports each change to
 * the device by SMS. Index i ties together SP_KEYS[i], mtgControl[i], isOpen[i] and the index that
 * onClick passes to setTgStatus, so these must stay in the same order. getData seeds isOpen from
 * the unit's preferences, using the initial array values as defaults. setTgStatus flips one entry,
 * saves it and returns 1 or 0 for the outgoing message. Setup checks the "gsm" parameter and
 * derives the preferences file the same way Setting1User does.
 */
package cn.w.free.activity.page;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.w.free.application.WApplication;
import cn.w.free.utils.SMSUtil;
import cn.w.free.utils.SharedPrefHelper;
import cn.w.free.utils.ToastUtils;
import cn.w.free.utils.appUtils.TitleViewUtil;
import cn.w.free.v2.R;
import cn.w.free.views.WButton;
import cn.w.free.views.WImageView;

import java.util.Map;

public class Setting2Notif
        implements View.OnClickListener {

    private View mView;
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

    private String SP_FILE;

    /**
     * Defaults used when a key has never been saved. Indexes 0, 1, 4 and 5 start on, and the other
     * four stay off because Java zero-initialises boolean arrays to false.
     */
    private boolean[] isOpen = new boolean[8];
    {
        isOpen[0] = true;
        isOpen[1] = true;
        isOpen[4] = true;
        isOpen[5] = true;
    }
    private WButton[] mtgControl = new WButton[8];
    private String[] SP_KEYS = {
            "sp_SMS_at_power_failure",  //市电断电的时候
            "sp_SMS_at_change_socket_status",   //从设备控制插座状态改变时发短信
            "sp_SMS_at_temp_control_into_force",    //温控生效时发短信
            "sp_Beeper",    //蜂鸣器
            "sp_LED_status_indicator",  //LED 工作
            "sp_Weak_network_signal_alert", //弱信号报警
            "sp_SMS_at_Schedule_control_into_force",    //日程控制生效时发短信
            "sp_Slave_socket_connection_notification"   //检测到从设备插座时提醒功能
    };

    public Setting2Notif(Context mContext,
                         RelativeLayout datas,
                         Map<String, String> mapParam) {
        this.mContext = mContext;
        this.mMapParamMap = mapParam;

        mView = TitleViewUtil.generateView(mContext, datas);
        mTitle = (TextView) mView.findViewById(R.id.tv_title);
        ((TextView) mView.findViewById(R.id.iv_right)).setText("Notification");

        // Without "gsm", the host Activity is finished after a toast. GSM must be 1 to 4 for
        // setDatas to index the title images, and findView must run before the loops that
        // dereference mtgControl.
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
        // A saved value overrides the default. The loop also paints each toggle, so all eight
        // entries of mtgControl must have been found, or the setBackgroundResource call throws
        // NullPointerException.
        for (int i = 0; i < isOpen.length; i++) {
            isOpen[i] = SharedPrefHelper.getPrefHelper(mContext, SP_FILE).getBoolean(SP_KEYS[i], isOpen[i]);
            if (isOpen[i]) {    //开
                mtgControl[i].setBackgroundResource(R.drawable.toggle_on);
            } else {    //关
                mtgControl[i].setBackgroundResource(R.drawable.toggle_off);
            }
        }
    }

    /**
     * 关联 widget.
     */
    private void findView(RelativeLayout datas) {
        mIvTitleImg = (WImageView) datas.findViewById(R.id.iv_title_img);
        mtgControl[0] = (WButton) datas.findViewById(R.id.tg_sms_power_off);
        mtgControl[1] = (WButton) datas.findViewById(R.id.tg_sms_socket_status);
        mtgControl[2] = (WButton) datas.findViewById(R.id.tg_sms_enable);
        mtgControl[3] = (WButton) datas.findViewById(R.id.tg_beeper);
        mtgControl[4] = (WButton) datas.findViewById(R.id.tg_led_status);
        mtgControl[5] = (WButton) datas.findViewById(R.id.tg_low_signal);
        mtgControl[6] = (WButton) datas.findViewById(R.id.tg_sms_schedule);
        mtgControl[7] = (WButton) datas.findViewById(R.id.tg_slave_socket_connection_reminder);
    }

    /**
     * 添加 listener.
     */
    private void initListener(RelativeLayout datas) {
        for (int i = 0; i < mtgControl.length; i++) {
            mtgControl[i].setOnClickListener(this);
        }

        datas.findViewById(R.id.tv_setting_e).setOnClickListener(this);
    }

    /**
     * 控件绑定完结，设置data.
     */
    private void setDatas() {
        mTitle.setBackgroundResource(TITLE_IMG_RESID[GSM - 1]);
    }

    /**
     * Flips isOpen[index], repaints the toggle, persists the new value under SP_KEYS[index], and
     * returns 1 for on or 0 for off. For example, the beeper (index 3) starts off, so its first
     * click turns it on and returns 1.
     */
    private int setTgStatus(int index) {
        int op = 0;
        if (isOpen[index]) {  //关
            mtgControl[index].setBackgroundResource(R.drawable.toggle_off);
            isOpen[index] = false;
            op = 0;
        } else {    //开
            mtgControl[index].setBackgroundResource(R.drawable.toggle_on);
            isOpen[index] = true;
            op = 1;
        }

        SharedPrefHelper.getPrefHelper(mContext, SP_FILE).putBoolean(SP_KEYS[index], isOpen[index]);
        return op;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tg_sms_power_off:
                // Each case adds the returned state after its own command code and closes with
                // "#"; the beeper case, for instance, sends "#38#1#". The state is saved inside
                // setTgStatus before the SMS goes out, and the result of sendSMS is shown as a
                // toast.
                ToastUtils.showShort(mContext, SMSUtil.sendSMS(WApplication.curGsmNumber, "#05#" + setTgStatus(0) + "#"));
                break;

            case R.id.tg_sms_socket_status:
                ToastUtils.showShort(mContext, SMSUtil.sendSMS(WApplication.curGsmNumber, "#03#" + setTgStatus(1) + "#"));
                break;

            case R.id.tg_sms_enable:
                ToastUtils.showShort(mContext, SMSUtil.sendSMS(WApplication.curGsmNumber, "#37#" + setTgStatus(2) + "#"));
                break;

            case R.id.tg_beeper:
                ToastUtils.showShort(mContext, SMSUtil.sendSMS(WApplication.curGsmNumber, "#38#" + setTgStatus(3) + "#"));
                break;

            case R.id.tg_led_status:
                ToastUtils.showShort(mContext, SMSUtil.sendSMS(WApplication.curGsmNumber, "#13#" + setTgStatus(4) + "#"));
                break;

            case R.id.tg_low_signal:
                ToastUtils.showShort(mContext, SMSUtil.sendSMS(WApplication.curGsmNumber, "#36#" + setTgStatus(5) + "#"));
                break;

            case R.id.tg_sms_schedule:
                ToastUtils.showShort(mContext, SMSUtil.sendSMS(WApplication.curGsmNumber, "#27#" + setTgStatus(6) + "#"));
                break;

            case R.id.tg_slave_socket_connection_reminder:
                ToastUtils.showShort(mContext, SMSUtil.sendSMS(WApplication.curGsmNumber, "#40#" + setTgStatus(7) + "#"));
                break;

        }
    }

}
