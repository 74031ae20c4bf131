/*
 * The member page. It shows either a logged-out panel with a login button or the user's avatar,
 * nickname and phone, based on `LoginInfo.mMember`. `initData` redraws this on every `onResume`
 * and is also called by `LogoutDialogFragment` after a logout. The login, change-password and
 * profile entries start their activities and pass the header background from `mMemberAttr`. So
 * `setmMemberAttr` must be called before any of those clicks, or the lookup fails on null. Logout
 * opens a confirmation dialog that refers back to this fragment.
 */
package cn.w.free.views.member;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.w.free.activity.fragment.BaseAdvanceFragment;
import cn.w.free.model.WMemberAttr;
import cn.w.free.utils.xUtilsImageLoader;
import cn.w.free.v2.R;

public class MemberFragment extends BaseAdvanceFragment implements
		View.OnClickListener {
	private Activity mActivity = null;
	private WMemberAttr mMemberAttr = null;
	private RelativeLayout mNoLoginUserInfoRl = null;
	private RelativeLayout mUserInfoRl = null;
	private RelativeLayout mModifyPassRl = null;// 修改密码
	private Button mLoginRegist = null;// 登录注册按钮

	private ImageView mMemberPhoto = null;// 用户头像
	private TextView mNickTv = null;// 用户名
	private TextView mPhoneTv = null;// 联系电话
	private Button mLogoutBtn = null;// 注销
	private xUtilsImageLoader imageloader = null;

	public MemberFragment() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// This activity is used both to launch the other screens and to build the image loader in
		// `initView`; `onAttach` runs before `onCreateView`, so it is set in time.
		mActivity = activity;

	}

	/**
	 * 初始化视图
	 * 
	 * @param inflater
	 * @param container
	 * @param savedInstanceState
	 * @return
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_member, container, false);
		initView(view);
		return view;
	}

	private void initView(View view) {
		mNoLoginUserInfoRl = (RelativeLayout) view.findViewById(R.id.no_login_user_info);
		mUserInfoRl = (RelativeLayout) view.findViewById(R.id.user_info);
		mModifyPassRl = (RelativeLayout) view.findViewById(R.id.member_modify_password);
		mLoginRegist = (Button) view.findViewById(R.id.member_login_regist);
		mMemberPhoto = (ImageView) view.findViewById(R.id.member_photo);
		mNickTv = (TextView) view.findViewById(R.id.member_nick);
		mPhoneTv = (TextView) view.findViewById(R.id.member_phone);
		mLogoutBtn = (Button) view.findViewById(R.id.btn_logout);

		mNoLoginUserInfoRl.setOnClickListener(this);
		mUserInfoRl.setOnClickListener(this);
		mModifyPassRl.setOnClickListener(this);
		mLoginRegist.setOnClickListener(this);
		mLogoutBtn.setOnClickListener(this);

		imageloader = new xUtilsImageLoader(mActivity);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.member_login_regist:// 跳转到登录注册界面（LoginActivity)
			LoginActivity.lanuch(mActivity, mMemberAttr.getHeaderbg());
			break;

		case R.id.member_modify_password:// 跳转到修改密码（ModifyPassActivity）
			ModifyPassActivity.lanuch(mActivity, mMemberAttr.getHeaderbg());
			break;

		case R.id.user_info: // 跳转到修改用户资料（UserInfoActivity）
			UserInfoActivity.lanuch(mActivity, mMemberAttr.getHeaderbg());
			break;
		case R.id.btn_logout:// 登出
			LogoutDialogFragment dia = new LogoutDialogFragment();
			// Passing itself lets the dialog call `initData` after clearing the login state.
			dia.setFragment(this);
			// The child fragment manager ties the dialog to this fragment.
			dia.show(getChildFragmentManager(), "logout_fragment");
			break;

		default:
			break;
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Redrawing on resume means that coming back from the login or profile screens shows the
		// updated login state.
		initData();
	}

	/**
	 * Needs the views from `initView`. Logged out: only the no-login panel is shown. Logged in:
	 * the profile panel and logout button are shown, filled from the static member.
	 */
	public void initData() {
		if (LoginInfo.mMember == null) {//不存在用户信息
			mNoLoginUserInfoRl.setVisibility(View.VISIBLE);
			mUserInfoRl.setVisibility(View.GONE);
			mLogoutBtn.setVisibility(View.GONE);
		} else {
			mNoLoginUserInfoRl.setVisibility(View.GONE);
			mUserInfoRl.setVisibility(View.VISIBLE);
			mLogoutBtn.setVisibility(View.VISIBLE);
			// The avatar URL comes from the member's `portrait` field, and the phone label shows
			// `photoMob`.
			imageloader.display(mMemberPhoto, LoginInfo.mMember.portrait);
			mNickTv.setText(LoginInfo.mMember.nickName);
			mPhoneTv.setText(LoginInfo.mMember.photoMob);
		}
	}

	public void setmMemberAttr(WMemberAttr mMemberAttr) {
		this.mMemberAttr = mMemberAttr;
	}
}
