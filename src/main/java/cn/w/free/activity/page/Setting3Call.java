/*
 * Drives a one-toggle page for a numbered GSM unit. It restores the sp_call_control_socket flag
 * from the unit's preferences file, and each click flips the flag, sends "#09#" followed by 1 or 0
 * and "#" to WApplication.curGsmNumber, and saves the new state. The constructor checks the "gsm"
 * parameter, then binds, wires, titles and restores in that order, because the later steps use the
 * widgets that findView sets.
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

public class Setting3Call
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

    private WButton mtgControl;
    /**
     * getData replaces this with the saved value, which defaults to off, so a fresh unit shows the
     * toggle off despite this initial true.
     */
    private boolean isOpen = true;

    public Setting3Call(Context mContext,
                        RelativeLayout datas,
                        Map<String, String> mapParam) {
        this.mContext = mContext;
        this.mMapParamMap = mapParam;

        mView = TitleViewUtil.generateView(mContext, datas);
        mTitle = (TextView) mView.findViewById(R.id.tv_title);
        ((TextView) mView.findViewById(R.id.iv_right)).setText("Calling ctrl");

        // Without "gsm", the host Activity is finished after a toast. A non-numeric value makes
        // Integer.valueOf throw, and GSM must be 1 to 4 for setDatas to index TITLE_IMG_RESID.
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
        // The default here is false, unlike the true default that Setting1User uses for its own
        // toggle key in the same file.
        isOpen = SharedPrefHelper.getPrefHelper(mContext, SP_FILE).getBoolean("sp_call_control_socket", false);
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
        mtgControl = (WButton) datas.findViewById(R.id.tgcontrol);
    }

    /**
     * 添加 listener.
     */
    private void initListener(RelativeLayout datas) {
        mtgControl.setOnClickListener(this);
        datas.findViewById(R.id.tv_call_to_ask_status).setOnClickListener(this);
    }

    /**
     * 控件绑定完结，设置data.
     */
    private void setDatas() {
        mTitle.setBackgroundResource(TITLE_IMG_RESID[GSM - 1]);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tgcontrol:
                int op = 0;
                // Clicking while off shows toggle_on and sends "#09#1#", and clicking while on
                // sends "#09#0#". The flag is persisted after the SMS call so that getData shows
                // the same state next time.
                if (isOpen) {  //关
                    mtgControl.setBackgroundResource(R.drawable.toggle_off);
                    isOpen = false;
                    op = 0;
                } else {    //开
                    mtgControl.setBackgroundResource(R.drawable.toggle_on);
                    isOpen = true;
                    op = 1;
                }
                ToastUtils.showShort(mContext, SMSUtil.sendSMS(WApplication.curGsmNumber, "#09#" + op + "#"));
                SharedPrefHelper.getPrefHelper(mContext, SP_FILE).putBoolean("sp_call_control_socket", isOpen);
                break;

        }
    }

}
