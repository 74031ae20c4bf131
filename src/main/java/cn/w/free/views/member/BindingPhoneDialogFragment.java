/*
 * A dialog with a phone number field. Pressing the bind button reads the number and passes it as
 * the second argument to the hosting `UserInfoActivity`'s `updateMembmerInfo`, together with a
 * progress message. Cancel dismisses the dialog. The bind path does not dismiss it. The dialog
 * must be attached to a `UserInfoActivity`, or the cast in `onClick` fails.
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

public class BindingPhoneDialogFragment extends BaseDialogFragment implements View.OnClickListener{
	private Button mBindingBtn = null , mCancelBtn = null;
	private EditText mPhoneEt = null;
	private Activity mActivity = null;
	private String mPhone;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The activity is kept so `onClick` can cast it to `UserInfoActivity`.
		this.mActivity = activity;
	}
	/**
	 * 初始化模态窗口视图
	 * @param inflater  父布局填充器/装配器
	 * @param container 
	 * @param savedInstanceState
	 * @return
	 */
	@Override
	protected View initDialogFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_binding_phone, container, false);
		initView(view);
		return view;
	}
	
	private void initView(View root){
		mPhoneEt = (EditText) root.findViewById(R.id.et_phone);
		mBindingBtn = (Button) root.findViewById(R.id.btn_binding);
		mCancelBtn = (Button) root.findViewById(R.id.btn_cancel);
		mPhone = mPhoneEt.getText().toString();
		
		mBindingBtn.setOnClickListener(this);
		mCancelBtn.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_binding:
			// The text is re-read at click time, so the number sent is whatever was typed, not the
			// value read when the view was built.
			mPhone = mPhoneEt.getText().toString();
			((UserInfoActivity)mActivity).updateMembmerInfo(null, mPhone,null,null,getString(R.string.member_info_phone_banding_cancel_ing));
			break;
		case R.id.btn_cancel:
			dismiss();
			break;

		default:
			break;
		}
		
	}
}
