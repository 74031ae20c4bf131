/*
 * Base for the app's activities: turns runtime-permission results for its two request codes into
 * calls to the permissionSuccess and permissionFail hooks, which subclasses override, and offers
 * header colouring and keyboard hiding. SMS parameters stored through setSmsParameter are dropped
 * by the default permissionFail.
 */
package cn.w.free.activity.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cn.w.free.utils.SMSUtil;

/**
 * 用于activity的父类
 */
public class BaseActivity extends FragmentActivity {

    /**
     * Subclasses pass these codes when requesting permissions; results carrying any other code are
     * ignored here.
     */
    public final static int REQUEST_CODE_PERMISSION = 2048; // 获取权限请求码
    public final static int REQUEST_CALL_CODE_PERMISSION = 2049; // 获取权限请求码

    private SMSUtil.SmsParameters mParam = null;
    protected String headerBg = null;

    protected void setHeaderBg(View v, String headerBg) {
        // headerBg must be non-null; a "#" value goes through Color.parseColor, which takes forms
        // like "#RRGGBB" and throws IllegalArgumentException on a malformed colour.
        if (headerBg.startsWith("#")) {
            int bgColor = Color.parseColor(headerBg);
            v.setBackgroundColor(bgColor);
        } else if (headerBg.startsWith("http:")) {
            // 网络图片
        }
    }

    protected void hiddenKeyboardPanel(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The token of any view in the window is enough to close the keyboard for that window.
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    public void setSmsParameter(SMSUtil.SmsParameters p) {
        mParam = p;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_PERMISSION) {
            // Success and failure both pass the code that was requested.
            if (verifyPermissions(grantResults)) {
                permissionSuccess(REQUEST_CODE_PERMISSION);
            } else {
                permissionFail(REQUEST_CODE_PERMISSION);
            }
        } else if (requestCode == REQUEST_CALL_CODE_PERMISSION) {
            if (verifyPermissions(grantResults)) {
                permissionSuccess(REQUEST_CALL_CODE_PERMISSION);
            } else {
                permissionFail(REQUEST_CALL_CODE_PERMISSION);
            }
        }
    }

    public void permissionSuccess(int requestCode) {
    }

    private boolean verifyPermissions(int[] grantResults) {
        // A null or empty result array counts as denied, so the fail hook runs.
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int grantResult : grantResults) {
            // A single refusal fails the whole request.
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Default failure handling only discards the pending SMS parameters; the success hook does
     * nothing by default.
     */
    public void permissionFail(int requestCode) {
        mParam = null;
    }

}
