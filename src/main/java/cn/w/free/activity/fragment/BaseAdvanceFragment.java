/*
 * Base for content fragments: a cached progress dialog, a three-panel screen that switches between
 * loading, error and content views, launchers that open a new page with a bundle under the
 * "bundle" extra, and helpers for resources and child views. The panel fields are filled by
 * inflateBaseView or inflateSerachView, so one of them must run, typically in onCreateView, before
 * any show, setLoadingText, setErrorText or setErrRequestBtn call. The progress dialog relies on
 * the activity saved in onAttach.
 */
package cn.w.free.activity.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.w.free.activity.WebViewActivity;
import cn.w.free.utils.DeviceHelp;
import cn.w.free.v2.R;

import java.util.ArrayList;

public abstract class BaseAdvanceFragment extends Fragment {

    protected ProgressDialog mProgressDialog;
    /**
     * Saved in onAttach and used to build the progress dialog, so progressShow must not run before
     * the fragment is attached.
     */
    private Activity mActivity;
    protected int mPageSize = 10;// 每页显示数量
    protected int mPageIndex = 1;// 每页页码
    protected int mTotalPage = 0;// 总页数
    protected int mCurrentPage = 1;// 当前页码

    private LinearLayout mLoadLy;
    private TextView mLoadingTextTv;
    private LinearLayout mErrorLy;
    private LinearLayout mContentLy;
    private TextView mErrorTv;
    private Button mRequestBtn;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    public void progressShow(CharSequence charSequence) {
        if (!mActivity.isFinishing()) {
            // An existing dialog is reused as it is, so the message only takes effect when no
            // dialog is held; e.g. asking for "Saving" while a "Loading" dialog is still held
            // shows "Loading".
            if (mProgressDialog == null) {
                mProgressDialog = new ProgressDialog(mActivity);
                mProgressDialog.setMessage(charSequence);
                mProgressDialog.setCancelable(true);// 可以按取消键取消
                mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.cancel();
                    }
                });
            }
            mProgressDialog.show();
        }
    }

    /**
     * Same flow as progressShow(CharSequence), with the app's loading string as the message.
     */
    public void progressShow() {
        if (!mActivity.isFinishing()) {
            if (mProgressDialog == null) {
                mProgressDialog = new ProgressDialog(mActivity);
                mProgressDialog.setMessage(getString(R.string.loading));
                mProgressDialog.setCancelable(true);// 可以按取消键取消
                mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.cancel();
                    }
                });
            }
            mProgressDialog.show();
        }
    }

    public void progressCancel() {
        // Clearing the field lets the next progressShow build a fresh dialog with its own message.
        // A finishing activity's dialog is dismissed too, so its window does not leak.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * Walks the children from last to first, so the list comes out reversed, and keeps only those
     * whose tag is a positive Integer; e.g. tags 3, 0, 5 give [5, 3]. Every child's tag must be an
     * Integer. Returns null, not an empty list, when parent is null or has no children, but an
     * empty list when no tag is positive.
     */
    public ArrayList<View> getViews(ViewGroup parent) {
        if (parent != null) {
            int counts = parent.getChildCount();
            if (counts > 0) {
                ArrayList<View> mViews = new ArrayList<View>();
                for (int i = counts - 1; i >= 0; i--) {
                    View v = parent.getChildAt(i);
                    int id = (Integer) v.getTag();
                    if (id > 0) {
                        mViews.add(v);
                    }
                }
                return mViews;
            }
        }
        return null;
    }

    protected void setViewIcon(TextView v, int iconResId, CharSequence text) {
        // iconResId is a drawable resource id drawn above the text; 0 or less clears all compound
        // drawables.
        if (iconResId > 0) {
            getResources().getDrawable(iconResId);
            v.setCompoundDrawablesWithIntrinsicBounds(0, iconResId, 0, 0);
        } else {
            v.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        v.setText(text);
    }

    public void hiddenKeyboardPanel(View v) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * 开启一个新的页面
     * 
     * @param context
     *            上下文
     * @param bundle
     *            开启页面需要带的参数
     */
    public void startActivityWithFragment(Context context, Bundle bundle) {
        try {
            // The caller's bundle goes unchanged to WebViewActivity; any launch failure is
            // printed, not thrown.
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("bundle", bundle);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开启一个新的界面
     * 
     * @param fragmentPath
     *            fragment 路径
     * @param pageName
     *            标题名
     * */
    public void startActivityWithFragment(Context context, String fragmentPath, String pageName) {
        try {
            Intent intent = new Intent(context, WebViewActivity.class);
            // Builds the bundle itself from the fragment path and title, under the keys classPath
            // and titleName.
            Bundle bundle = new Bundle();
            bundle.putString("classPath", fragmentPath);
            bundle.putString("titleName", pageName);
            intent.putExtra("bundle", bundle);
            context.startActivity(intent);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

    }

    public void startActivityWithFragment(Context context, Bundle bundle, boolean isRatingShow) {
        try {
            Intent intent = new Intent(context, WebViewActivity.class);
            // Adds the flag to the caller's own bundle, so the caller sees isRatingShow set
            // afterwards; a null bundle throws here and is caught below.
            bundle.putBoolean("isRatingShow", isRatingShow);
            intent.putExtra("bundle", bundle);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开启一个新的界面
     * 
     * @param fragmentPath
     *            fragment 路径
     * @param pageName
     *            标题名
     * */
    public void startActivityWithFragment(Context context, String fragmentPath, String pageName, boolean isRatingShow) {
        try {
            // Unlike the other overloads, the target activity is looked up by name at run time, as
            // the DeviceHelp package string plus ".activity.ContentActivity". Only
            // ClassNotFoundException is caught, so other launch errors propagate to the caller.
            String className = DeviceHelp.getPackage(context) + ".activity.ContentActivity";
            Class<?> mClass = Class.forName(className);
            Intent intent = new Intent(context, mClass);
            Bundle bundle = new Bundle();
            bundle.putString("classPath", fragmentPath);
            bundle.putString("titleName", pageName);
            bundle.putBoolean("isRatingShow", isRatingShow);
            intent.putExtra("bundle", bundle);
            context.startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取字符串
     * 
     * @param resId
     * @return
     */
    public String getStringFromResources(int resId) {
        // getActivity() is null while the fragment is detached, so this and the other resource
        // helpers need an attached fragment.
        return getActivity().getResources().getString(resId);
    }

    /**
     * 获取图片
     * 
     * @param resId
     * @return
     */
    public Drawable getDrawableFromResource(int resId) {
        return getActivity().getResources().getDrawable(resId);
    }

    /*** 获取Activity中资源 */
    public Resources getResourceses() {
        Resources r = getActivity().getResources();
        return r;
    }

    /**
     * 获取应用id
     * 
     * @return
     */
    public String getAppId() {
        return getString(R.string.app_id);
    }

    /**
     * 填充基础界面 每次加载的基础界面都一样
     * 
     * @param inflater
     * @param container
     * @param viewId
     * @return
     */
    public View inflateBaseView(LayoutInflater inflater, ViewGroup container, int viewId) {
        // base_view supplies the loading and error panels and an empty contentLy. The page layout
        // is inflated without attaching and then added into contentLy, so the returned root, not
        // the page layout, holds all three panels.
        View rootView = inflater.inflate(R.layout.base_view, container, false);
        View contentView = inflater.inflate(viewId, container, false);
        // 加载中界面
        mLoadLy = (LinearLayout) rootView.findViewById(R.id.loadingLy);
        mLoadingTextTv = (TextView) rootView.findViewById(R.id.loadingTextTv);
        // 错误界面
        mErrorLy = (LinearLayout) rootView.findViewById(R.id.errLy);
        // 内容界面
        mContentLy = (LinearLayout) rootView.findViewById(R.id.contentLy);
        mContentLy.addView(contentView);

        // 设置错误文本
        mErrorTv = (TextView) rootView.findViewById(R.id.errTv);
        // 重新请求按钮
        mRequestBtn = (Button) rootView.findViewById(R.id.request_again);

        return rootView;
    }

    /**
     * 填充基础界面 每次加载的基础界面都一样
     * 
     * @param inflater
     * @param container
     * @param viewId
     * @return
     */
    public View inflateSerachView(LayoutInflater inflater, ViewGroup container, int viewId) {
        // Here the page layout must itself hold loadingLy, loadingTextTv, errLy, contentLy, errTv
        // and request_again, or the show methods throw on null fields.
        View contentView = inflater.inflate(viewId, container, false);

        // 加载中界面
        mLoadLy = (LinearLayout) contentView.findViewById(R.id.loadingLy);
        mLoadingTextTv = (TextView) contentView.findViewById(R.id.loadingTextTv);
        // 错误界面
        mErrorLy = (LinearLayout) contentView.findViewById(R.id.errLy);
        // 内容界面
        mContentLy = (LinearLayout) contentView.findViewById(R.id.contentLy);

        // 设置错误文本
        mErrorTv = (TextView) contentView.findViewById(R.id.errTv);
        // 重新请求按钮
        mRequestBtn = (Button) contentView.findViewById(R.id.request_again);

        return contentView;
    }

    /**
     * 显示加载中图片
     */
    public void showLoadView() {
        // After each show method exactly one of the three panels is visible; loading text set
        // earlier stays visible here.
        mLoadLy.setVisibility(View.VISIBLE);
        mErrorLy.setVisibility(View.GONE);
        mContentLy.setVisibility(View.GONE);
    }

    /**
     * 显示加载中图片,并加入要说的话
     */
    public void showLoadViewWithMessage(String mLoadingText) {
        mLoadLy.setVisibility(View.VISIBLE);
        // Unlike showLoadView, this also makes the text line visible and replaces its text.
        setLoadingText(mLoadingText);
        mErrorLy.setVisibility(View.GONE);
        mContentLy.setVisibility(View.GONE);
    }

    /**
     * 显示加载时要说的话
     */
    public void setLoadingText(String mLoadingText) {
        mLoadingTextTv.setVisibility(View.VISIBLE);
        mLoadingTextTv.setText(mLoadingText);
    }

    /**
     * 显示错误重新请求模块
     */
    public void showErrView() {
        mLoadLy.setVisibility(View.GONE);
        mErrorLy.setVisibility(View.VISIBLE);
        mContentLy.setVisibility(View.GONE);
    }

    /**
     * 显示内容模块
     */
    public void showContentView() {
        mLoadLy.setVisibility(View.GONE);
        mErrorLy.setVisibility(View.GONE);
        mContentLy.setVisibility(View.VISIBLE);
    }

    /**
     * 设置错误模块的错误信息
     * 
     * @param err
     */
    public void setErrorText(String err) {
        // Null or empty text keeps whatever message the error panel already shows.
        if (!TextUtils.isEmpty(err)) {
            mErrorTv.setText(err);
        }
    }

    /**
     * 设置错误模块重新请求按钮点击监听器
     * 
     * @param l
     */
    public void setErrRequestBtn(final View.OnClickListener l) {
        // Each call replaces the previous listener; the wrapper passes the clicked view on to l.
        mRequestBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                l.onClick(v);
            }
        });
    }

}
