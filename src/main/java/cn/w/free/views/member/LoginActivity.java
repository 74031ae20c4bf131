/*
 * Login screen. It checks that username and password are filled in, shows a progress dialog and
 * POSTs app_id, method=login and the credentials as form fields to DOMAIN_URL + LOGIN. If the
 * reply has status 1 and a member object, the member's fields go into LoginInfo.mMember and the
 * screen closes. Any other reply shows a failure toast, and a network error goes to ExceptionUtil.
 * An optional headerBg extra, passed by lanuch, is handed to setHeaderBg for the title bar.
 */
package cn.w.free.views.member;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.w.free.activity.base.BaseActivity;
import cn.w.free.constants.HttpConstants;
import cn.w.free.utils.ExceptionUtil;
import cn.w.free.utils.HttpUtil;
import cn.w.free.utils.ProgressDialogUtil;
import cn.w.free.utils.RequestParamsUtils;
import cn.w.free.utils.ToastUtils;
import cn.w.free.v2.R;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private Context mContext = null;
	private TextView mTitleTv = null;
	private EditText mUserNameEt = null;
	private EditText mPasswordEt = null;
	private Button mLoginBtn = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		mContext = this;
		initView();
	}

	private void initView() {
		mTitleTv = (TextView) findViewById(R.id.tv_title);
		mTitleTv.setText(R.string.login);
		mUserNameEt = (EditText) findViewById(R.id.edit_username);
		mPasswordEt = (EditText) findViewById(R.id.edit_password);
		mLoginBtn = (Button) findViewById(R.id.btn_login);
		// headerBg is a field inherited from BaseActivity; a missing extra leaves it null, and
		// setHeaderBg is skipped.
		headerBg = getIntent().getStringExtra("headerBg");
		if (!TextUtils.isEmpty(headerBg)) {
			setHeaderBg(findViewById(R.id.RlTitle), headerBg);
		}
		mLoginBtn.setOnClickListener(this);
		findViewById(R.id.iv_back).setOnClickListener(this);
	}

	/**
	 * 跳转该Activity
	 */
	public static void lanuch(Context context, String headerBg) {
		Intent intent = new Intent(context, LoginActivity.class);
		// Null or empty values are not put in, so initView sees null and skips setHeaderBg.
		if (!TextUtils.isEmpty(headerBg)) {
			intent.putExtra("headerBg", headerBg);
		}
		context.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			login();
			break;
		case R.id.iv_back:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * 提交登录，成功后记录 LoginInfo.mMember 并关闭
	 */
	private void login() {
		String userName = mUserNameEt.getText().toString();
		String password = mPasswordEt.getText().toString();
		// The fields are not trimmed, so a single space counts as filled in.
		if (TextUtils.isEmpty(userName)) {
			ToastUtils.showShort(mContext, R.string.member_login_username_hint);
			return;
		}
		if (TextUtils.isEmpty(password)) {
			ToastUtils.showShort(mContext, R.string.member_login_password_hint);
			return;
		}
		// Closed again in both onFailure and onSuccess.
		ProgressDialogUtil.progressShow(mContext, getString(R.string.logining));
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("app_id", getString(R.string.app_id));
		paramsMap.put("method", "login");
		paramsMap.put("username", userName);
		paramsMap.put("password", password);
		// With POST, every pair goes into the form body, not the URL.
		RequestParams params = RequestParamsUtils.getParams(paramsMap, HttpRequest.HttpMethod.POST);
		HttpUtils http = HttpUtil.getHttpUtils();
		http.send(HttpRequest.HttpMethod.POST, HttpConstants.DOMAIN_URL + HttpConstants.LOGIN, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				ProgressDialogUtil.progressCancel();
				ExceptionUtil.handleException(mContext, error, null);
			}

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				ProgressDialogUtil.progressCancel();
				JSONObject obj = null;
				// A body that isn't JSON leaves obj null and ends in the failure toast below.
				try {
					obj = new JSONObject(info.result);
				} catch (Exception e) {
					e.printStackTrace();
				}
				JSONObject memberJson = obj == null ? null : obj.optJSONObject("member");
				// Success needs all three: parsed JSON, status 1 and a member object; e.g.
				// {"status":1} without member still fails.
				if (obj == null || obj.optInt("status") != 1 || memberJson == null) {
					ToastUtils.showShort(mContext, R.string.login_failed);
					return;
				}
				Member member = new Member();
				// optString yields "" for missing keys, so absent fields become empty strings, not
				// null.
				member.userId = memberJson.optString("userId");
				member.userName = memberJson.optString("userName");
				member.nickName = memberJson.optString("nickName");
				member.photoMob = memberJson.optString("photoMob");
				member.portrait = memberJson.optString("portrait");
				// Set before finish(), so the member is in place by the time the screen closes.
				LoginInfo.mMember = member;
				finish();
			}
		});
	}
}
