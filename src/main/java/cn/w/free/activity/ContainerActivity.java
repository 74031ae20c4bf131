/*
 * Hosts one page: reads the "bundle" extra, hands it to a CommonFragment placed in the container
 * layout, and registers itself with AppManager. The bundle's "pageKey" decides in onDestroy how
 * many entries come off the shared WApplication.mstack. Its "from_start" flag, set to 1 by
 * StartActivity, makes the page recompute the screen scale on create and ask before exiting on
 * back.
 */
package cn.w.free.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;

import cn.w.free.activity.base.BaseActivity;
import cn.w.free.activity.dialog.ExitDialogFragment;
import cn.w.free.activity.fragment.CommonFragment;
import cn.w.free.application.AppManager;
import cn.w.free.application.WApplication;
import cn.w.free.utils.DeviceHelp;
import cn.w.free.utils.PrintLog;
import cn.w.free.v2.R;

public class ContainerActivity extends BaseActivity {
    /**
     * Set in initView and read in onDestroy, where it must be a key of WApplication.mMapPage.
     */
    private String pageKey;
    private Context mContext;
    Bundle bundle = null;
    int fromStart = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.container);
        DeviceHelp.initDensity(this);
        AppManager.getAppManager().addActivity(this);
        initView();
    }

    private void initView() {
        // The activity must be started with a "bundle" extra, as StartActivity does, or the next
        // line throws. This local shadows the bundle field, which only onBackPressed fills.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        pageKey = bundle.getString("pageKey");
        CommonFragment warpFragment = new CommonFragment();
        warpFragment.setArguments(bundle);
        commitTransaction(warpFragment, R.id.container);
        if (bundle.getInt("from_start") == 1) {
            StartActivity.screenScale(this);
            upgrade();
        }
    }

    private void upgrade() {
    }

    private void commitTransaction(Fragment fragment, int contentId) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(contentId, fragment);// 替换
        transaction.commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // A missing page entry throws here and is only logged, leaving the stack as it was.
            // The empty check stops popping once the stack runs out, e.g. a count of 3 on a
            // two-item stack pops 2.
            int count = WApplication.mMapPage.get(pageKey).getStackPopCount();
            for (int i = 0; i < count; i++) {
                if (!WApplication.mstack.empty()) {
                    WApplication.mstack.pop();
                }
            }
        } catch (Exception ex) {
            PrintLog.e("onDestroy", "出栈数据出错！");
            ex.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        bundle = getIntent().getBundleExtra("bundle");
        fromStart = bundle.getInt("from_start");
        // Only the entry page opened by the splash screen asks for confirmation; any other page
        // closes directly.
        if (fromStart == 1) {
            ExitDialogFragment dialog = new ExitDialogFragment();
            dialog.show(getSupportFragmentManager(), "exitDialog");
        } else {
            finish();
        }
    }
}
