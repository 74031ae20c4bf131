/*
 * Shared base for the app's dialogs: strips the title and background, lets back and outside taps
 * dismiss them, and sizes each to seven eighths of the screen width. Subclasses supply the content
 * through initDialogFragmentView, which runs after the window has been set up.
 */
package cn.w.free.activity.dialog.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import cn.w.free.utils.DeviceHelp;

public abstract class BaseDialogFragment extends DialogFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
        View view = initDialogFragmentView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        int screenWidth = DeviceHelp.getScreenWidth(getActivity());
        // Multiplying before dividing keeps integer precision, e.g. a 1080-pixel screen gives 1080
        // * 7 / 8 = 945; height follows the content.
        getDialog().getWindow().setLayout(screenWidth * 7 / 8, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void hiddenKeyboardPanel(View v) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    protected abstract View initDialogFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

}
