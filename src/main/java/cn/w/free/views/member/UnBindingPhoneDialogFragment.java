/*
 * A confirmation dialog for unbinding the phone. Confirming passes an empty phone to the hosting
 * `UserInfoActivity`'s `updateMembmerInfo`, with a progress message, and closes the dialog
 * straight away. Cancel only closes it. Unlike the binding dialog, this one closes as soon as the
 * request has been handed over. The dialog must be attached to a `UserInfoActivity`, or the cast
 * fails.
 */
package cn.w.free.views.member;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cn.w.free.activity.dialog.base.BaseDialogFragment;
import cn.w.free.v2.R;

public class UnBindingPhoneDialogFragment extends BaseDialogFragment implements
		View.OnClickListener {
	private Button mSureBtn = null, mCancelBtn = null;
	private Activity mActivity = null;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The activity is kept for the `UserInfoActivity` cast in `onClick`.
		this.mActivity = activity;
	}

	/**
	 * 初始化模态窗口视图
	 * 
	 * @param inflater
	 *            父布局填充器/装配器
	 * @param container
	 * @param savedInstanceState
	 * @return
	 */
	@Override
	protected View initDialogFragmentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_unbinding_phone,
				container, false);
		initView(view);
		return view;
	}

	private void initView(View root) {
		mSureBtn = (Button) root.findViewById(R.id.btn_unbinding);
		mCancelBtn = (Button) root.findViewById(R.id.btn_cancel);

		mSureBtn.setOnClickListener(this);
		mCancelBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_unbinding:
			// An empty phone clears the bound one.
			((UserInfoActivity) mActivity)
					.updateMembmerInfo(null, "",null,null,getString(R.string.member_info_phone_banding_comimt_ing));
			// The dialog closes right after the update call returns, without waiting for any
			// result.
			dismiss();
			break;
		case R.id.btn_cancel:
			dismiss();
			break;

		default:
			break;
		}

	}

}
