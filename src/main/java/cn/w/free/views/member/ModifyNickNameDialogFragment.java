/*
 * A dialog with a nickname field. Pressing modify reads the current text and passes it as the
 * first argument to the hosting `UserInfoActivity`'s `updateMembmerInfo`. The other arguments and
 * the progress message are null. Cancel dismisses the dialog, and the modify path leaves it open.
 * The dialog must be attached to a `UserInfoActivity`, or the cast in `onClick` fails.
 */
package cn.w.free.views.member;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import cn.w.free.activity.dialog.base.BaseDialogFragment;
import cn.w.free.v2.R;

public class ModifyNickNameDialogFragment extends BaseDialogFragment implements
		View.OnClickListener {
	private Button mModifyBtn = null, mCancelBtn = null;
	private EditText mNickNameEt = null;
	private Activity mActivity = null;
	private String mNickName;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The activity is kept for the cast in `onClick`.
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
		View view = inflater.inflate(R.layout.dialog_nickname_modify,
				container, false);
		initView(view);
		return view;
	}

	private void initView(View root) {
		mNickNameEt = (EditText) root.findViewById(R.id.et_nick_name);
		mModifyBtn = (Button) root.findViewById(R.id.btn_modify);
		mCancelBtn = (Button) root.findViewById(R.id.btn_cancel);
		mNickName = mNickNameEt.getText().toString();

		mModifyBtn.setOnClickListener(this);
		mCancelBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_modify:
			// The text is read again here, so the value typed before the click is what gets sent.
			mNickName = mNickNameEt.getText().toString();
			((UserInfoActivity) mActivity).updateMembmerInfo(mNickName, null,
					null, null,null);
			break;
		case R.id.btn_cancel:
			dismiss();
			break;

		default:
			break;
		}

	}
}
