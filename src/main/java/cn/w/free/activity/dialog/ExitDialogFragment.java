/*
 * Confirmation dialog shown before quitting. Both buttons close it, and only the exit button then
 * asks AppManager to finish every tracked activity.
 */
package cn.w.free.activity.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.w.free.activity.dialog.base.BaseDialogFragment;
import cn.w.free.application.AppManager;
import cn.w.free.v2.R;

/**
 * 退出应用前的确认对话框
 */
public class ExitDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    @Override
    protected View initDialogFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_exit, container, false);
        view.findViewById(R.id.btn_exit).setOnClickListener(this);
        view.findViewById(R.id.btn_exit_cancel).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Runs first for either button, so the dialog is closed before appExit finishes the
        // activities under it.
        dismiss();
        if (v.getId() == R.id.btn_exit) {
            AppManager.getAppManager().appExit();
        }
    }
}
