package cn.w.free.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Nothing is handled here, so every broadcast this receiver gets is ignored.
 */
public class JpushReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";

    @Override
    public void onReceive(Context context, Intent intent) {
    }

    /**
     * Always returns an empty string, whatever bundle is passed in.
     */
    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        return sb.toString();
    }
}
