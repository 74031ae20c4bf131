package cn.w.free.activity.fragment;

import android.app.Activity;

/**
 * Base of the template pages: the activity they are attached to, and the progress dialog of
 * BaseAdvanceFragment.
 */
public abstract class BaseFragment extends BaseAdvanceFragment {

    protected Activity mActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Stored for subclasses as the activity this page is attached to.
        mActivity = activity;
    }

    /**
     * Closes the progress dialog through progressCancel.
     */
    public void progressDismiss() {
        progressCancel();
    }
}
