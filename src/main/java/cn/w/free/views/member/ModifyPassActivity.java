/*
 * The change-password screen. It checks the old, new and confirm fields in order and shows a toast
 * for the first rule that fails. When all pass, it POSTs the passwords to the member API with
 * method "profile" while a progress dialog is shown. The server's status field decides between a
 * success toast that closes the screen and a failure toast. `lanuch` starts the screen with an
 * optional header background, and `initView` applies it to the title bar.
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 修改密码
 */
public class ModifyPassActivity extends BaseActivity implements View.OnClickListener {
	private TextView mTitleTv = null;
	private EditText mEditOldPass = null;
	private EditText mEditPass = null;
	private EditText mEditRePass = null;
	private Button mModifyBtn = null;
	private Context mContext = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_pass);
		
		mContext = this;
		
		initView();
	}

	private void initView() {
		mTitleTv = (TextView)findViewById(R.id.tv_title);
		mTitleTv.setText("修改");
		mEditOldPass = (EditText)findViewById(R.id.modify_old_pass);
		mEditPass = (EditText)findViewById(R.id.modify_new_pass);
		mEditRePass = (EditText)findViewById(R.id.modify_confirm_new_pass);
		mModifyBtn = (Button)findViewById(R.id.btn_modify);
		// The header background only arrives when `lanuch` was given a non-empty value; otherwise
		// the title bar keeps its default look.
		headerBg = getIntent().getStringExtra("headerBg");
		if (!TextUtils.isEmpty(headerBg)) {
			setHeaderBg(findViewById(R.id.RlTitle), headerBg);
		}
		mModifyBtn.setOnClickListener(this);
		findViewById(R.id.iv_back).setOnClickListener(this);
	}
	/**
	 * 跳转该Activity
	 * @param context
	 * @param headerBg
	 */
	public static void lanuch(Context context,String headerBg) {
		Intent intent = new Intent(context, ModifyPassActivity.class);
		if (!TextUtils.isEmpty(headerBg)) {
			intent.putExtra("headerBg", headerBg);
		}
		context.startActivity(intent);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_modify:
			modifyPass();
			break;
		case R.id.iv_back:
			this.finish();
			break;

		default:
			break;
		}
		
	}
	/**
	 * 提交修改密码信息
	 */
	private void modifyPass() {
		String oldPasd = mEditOldPass.getText().toString();
		String password = mEditPass.getText().toString();
		String repassword = mEditRePass.getText().toString();
		// Validation order: a missing old password, then a new password outside 6 to 12 characters
		// (for example, 5 or 13 characters fails and 6 passes), then a mismatch with the
		// confirmation.
		if (TextUtils.isEmpty(oldPasd)) {
			ToastUtils.showShort(mContext, R.string.modify_old_pass_hint);
		} else if (TextUtils.isEmpty(password) ||
				   password.length() < 6 ||
				   password.length() > 12) {
			ToastUtils.showShort(mContext, R.string.modify_new_pass_hint);
		} else if (!password.equals(repassword)) {
			ToastUtils.showShort(mContext, R.string.modify_confirm_pass_true);
			// Only the confirmation field is cleared, so the new password stays for the user to
			// re-type against.
			mEditRePass.setText("");
		} else {
			ProgressDialogUtil.progressShow(mContext, getString(R.string.modifying));
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("app_id",getString(R.string.app_id));
			paramsMap.put("method", "profile");
			paramsMap.put("orig_password", oldPasd);//原密码
			paramsMap.put("new_password", password);//新密码
			// Sending `password` as the confirmation is equivalent to `repassword`, because the
			// check above has already made them equal.
			paramsMap.put("confirm_password", password);//确认密码
			RequestParams params = RequestParamsUtils.getParams(paramsMap, HttpRequest.HttpMethod.POST);
			HttpUtils http = HttpUtil.getHttpUtils();
			//请求
			http.send(HttpRequest.HttpMethod.POST, HttpConstants.DOMAIN_URL + "api/member", params,  new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException error, String msg) {
					// The progress dialog is closed on both the failure and success paths, so it
					// never stays up after a reply.
					ProgressDialogUtil.progressCancel();
					ExceptionUtil.handleException(mContext, error, null);
				}
				
				@Override
				public void onSuccess(ResponseInfo<String> info) {
					// The keyboard is hidden before any toast, whatever the result.
					hiddenKeyboardPanel(mEditOldPass);
					ProgressDialogUtil.progressCancel();
					// The answer's status says whether the password was changed; a wrong old one is refused.
					JSONObject obj = null;
					// If the reply is not valid JSON, `obj` stays null and the failure toast is
					// shown.
					try {
						obj = new JSONObject(info.result);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// `optInt` gives 0 when the status is missing, so only an explicit status of 1
					// counts as success; the screen closes only then.
					if (obj != null && obj.optInt("status") == 1) {
						ToastUtils.showShort(mContext, R.string.modify_success);
						finish();
					} else {
						ToastUtils.showShort(mContext, R.string.modify_failed);
					}
				}
			});
		}
	}
	
}
