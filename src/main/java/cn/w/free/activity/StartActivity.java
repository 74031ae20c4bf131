/*
 * Splash screen: shows the loading image, sets the global screen scale, and on each resume posts a
 * delayed message that opens the home page in ContainerActivity once WApplication.homePagekey is
 * known. The handler holds the activity only weakly, so a message that arrives after the activity
 * is gone does nothing.
 */
package cn.w.free.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.widget.ImageView;

import cn.w.free.application.WApplication;
import cn.w.free.utils.DeviceHelp;
import cn.w.free.v2.R;

import java.lang.ref.WeakReference;

public class StartActivity extends FragmentActivity {
    private Handler mHandler;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.start);
        ImageView imageView = (ImageView) findViewById(R.id.loading);
        imageView.setImageResource(R.drawable.loading);
        screenScale(this);
        mHandler = new MyHandler(this);
    }

    public static void screenScale(Activity activity) {
        // Scale is the screen width relative to a 320-unit base, e.g. a 720-pixel-wide screen
        // gives 2.25.
        DeviceHelp.scale = DeviceHelp.getScreenWidth(activity) / 320d;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Message 1 runs goToHomePage after 200 ms; if the key is still null then, nothing happens
        // until the next resume posts again.
        mHandler.sendEmptyMessageDelayed(1, 200);
    }

    private void goToHomePage() {
        if (WApplication.homePagekey != null) {//通过首页key值启动页面，
            Intent intent = new Intent(this, ContainerActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("pageKey", WApplication.homePagekey);
            // Marks the page as the app's entry, so ContainerActivity rescales and shows the exit
            // dialog on back.
            bundle.putInt("from_start", 1);
            intent.putExtra("bundle", bundle);
            startActivity(intent);
            overridePendingTransition(R.anim.splash_screen_alpha_in, R.anim.splash_screen_hold);
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            // A first back press on the splash ends the whole process, not just this activity.
            android.os.Process.killProcess(android.os.Process.myPid());
        }
        return super.onKeyDown(keyCode, event);
    }

    static class MyHandler extends Handler {
        private WeakReference<StartActivity> mActivity;

        public MyHandler(StartActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            StartActivity activity = mActivity.get();
            if (activity == null) {
                return;
            }
            switch (message.what) {
                case 1:
                    activity.goToHomePage();
                    break;
            }
        }
    }
}
