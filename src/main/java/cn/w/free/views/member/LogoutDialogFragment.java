/*
 * A confirmation dialog for logging out. Logging out clears the static login state in `LoginInfo`
 * and tells the owning `MemberFragment` to redraw. That only happens if `setFragment` was called
 * before the user pressed logout. Without a fragment, the logout button only dismisses the dialog.
 * Both buttons end by dismissing it.
 */
package cn.w.free.views.member;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cn.w.free.activity.dialog.base.BaseDialogFragment;
import cn.w.free.v2.R;

/**
 * 登出 状态对话框
 */
public class LogoutDialogFragment extends BaseDialogFragment implements
		View.OnClickListener {
	private MemberFragment fragment = null;
	private Button mLogoutBtn = null;
	private Button mCancelBtn = null;

	public void setFragment(MemberFragment fragment) {
		this.fragment = fragment;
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
		View view = inflater.inflate(R.layout.dialog_logout, container, false);
		initView(view);
		return view;
	}

	private void initView(View root) {
		mLogoutBtn = (Button) root.findViewById(R.id.btn_logout);
		mCancelBtn = (Button) root.findViewById(R.id.btn_cancel);

		mLogoutBtn.setOnClickListener(this);
		mCancelBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_logout:
			// The login state is cleared only when there is a fragment to refresh.
			if (fragment != null) {
				LoginInfo.mMember = null;//清空登录信息对象
				LoginInfo.userDrawable = null;
				// `initData` re-reads `LoginInfo`, which is now null, so the fragment switches to
				// its logged-out panel.
				fragment.initData();
			}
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
