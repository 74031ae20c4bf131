/*
 * Entry point for push broadcasts, where a check on the action decides whether ReceiverUtils opens
 * a screen; any other broadcast returns without doing anything.
 */
package cn.w.free.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Hands a push that the user opened to ReceiverUtils; other broadcasts are ignored.
 */
public class JpushReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Calling equals on the constant keeps a broadcast with a null action from throwing.
        if (ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            // The extra may be absent; ReceiverUtils catches the resulting parse failure.
            ReceiverUtils.start2Activity(context, intent.getStringExtra(EXTRA_EXTRA));
        }
    }

    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        return sb.toString();
    }
}
