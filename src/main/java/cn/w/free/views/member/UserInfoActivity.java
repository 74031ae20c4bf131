/*
 * Shows the logged-in member's avatar, nickname and bound phone, and lets the user change each
 * one. Tapping the avatar row opens a gallery or camera chooser. The chosen image goes through
 * onActivityResult under request codes 1 (gallery) and 2 (camera), then into a 160x160 crop under
 * request code 3. setPicToView saves the crop, shows it, stores it in LoginInfo.userDrawable and
 * uploads it through updateMembmerInfo. Nickname and phone changes are handled by dialog
 * fragments. The screen reads the shared LoginInfo.mMember state throughout.
 */
package cn.w.free.views.member;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.w.free.activity.base.BaseActivity;
import cn.w.free.constants.HttpConstants;
import cn.w.free.utils.Base64Utils;
import cn.w.free.utils.BitMapHelp;
import cn.w.free.utils.ExceptionUtil;
import cn.w.free.utils.FileManager;
import cn.w.free.utils.HttpUtil;
import cn.w.free.utils.ProgressDialogUtil;
import cn.w.free.utils.RequestParamsUtils;
import cn.w.free.utils.xUtilsImageLoader;
import cn.w.free.v2.R;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 用户信息页面
 * 
 */
public class UserInfoActivity extends BaseActivity implements
		View.OnClickListener {
	
	/**
	 * Set to the activity itself in onCreate so the anonymous HTTP callback can reach it for the
	 * progress dialog and error handling.
	 */
	private Context		      mContext        = null;
	private ImageView         mBackIv         = null;
	private TextView          mTitleTv        = null;
	private LinearLayout      mUserIconLinear = null;
	private LinearLayout      mNickNameLinear = null;
	private LinearLayout      mPhoneLinear    = null;
	private ImageView         mUserIconIv     = null;
	private TextView          mUserNameTv     = null;
	private TextView          mPhoneTv        = null;
	
	private xUtilsImageLoader imageLoader = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setContentView must run before initView, because every findViewById in initView depends
		// on the inflated layout.
		setContentView(R.layout.activity_user_info);
		mContext = this;
		initView();
	}
	
	private void initView() {
		mBackIv = (ImageView) findViewById(R.id.iv_back);
		mTitleTv = (TextView) findViewById(R.id.tv_title);
		mTitleTv.setText("用户信息");
		
		mUserIconLinear = (LinearLayout) findViewById(R.id.member_info_photo_ly);
		mNickNameLinear = (LinearLayout) findViewById(R.id.member_info_user_ly);
		mPhoneLinear = (LinearLayout) findViewById(R.id.member_info_phone_ly);
		
		mUserIconIv = (ImageView) findViewById(R.id.member_photo);
		mUserNameTv = (TextView) findViewById(R.id.member_info_username);
		mPhoneTv = (TextView) findViewById(R.id.member_info_phone_bangding);
		
		// headerBg is not declared in this class; lanuch only adds the extra when it is non-empty,
		// so a missing extra leaves the layout's own title bar background.
		headerBg = getIntent().getStringExtra("headerBg");
		if (!TextUtils.isEmpty(headerBg)) {
			setHeaderBg(findViewById(R.id.RlTitle), headerBg);
		}
		
		imageLoader = new xUtilsImageLoader(mContext);
		
		// Fills the rows from LoginInfo.mMember without a null check, so the screen expects a
		// member to be logged in before it is opened.
		imageLoader.display(mUserIconIv, LoginInfo.mMember.portrait);
		mUserNameTv.setText(LoginInfo.mMember.nickName);
		mPhoneTv.setText(LoginInfo.mMember.photoMob);
		
		mBackIv.setOnClickListener(this);
		mUserIconLinear.setOnClickListener(this);
		mNickNameLinear.setOnClickListener(this);
		mPhoneLinear.setOnClickListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (LoginInfo.mMember != null) {
			Drawable userDrawable = LoginInfo.userDrawable;
			if (userDrawable != null) {
				mUserIconIv.setImageDrawable(LoginInfo.userDrawable);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.member_info_photo_ly:
				showPickDialog();
				break;
			case R.id.member_info_user_ly:
				modifyNickName();
				break;
			case R.id.member_info_phone_ly:
				bandingPhone();
				break;
			case R.id.iv_back:
				finish();
				break;
		}
	}
	
	/**
	 * Both buttons start activities whose results arrive in onActivityResult: code 1 for a gallery
	 * pick and code 2 for a camera shot.
	 */
	private void showPickDialog() {
		new AlertDialog.Builder(this).setTitle("设置头像...")
				.setNegativeButton("相册", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Intent intent = new Intent(Intent.ACTION_PICK, null);
						intent.setDataAndType(
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								"image/*");
						startActivityForResult(intent, 1);
					}
				}).setPositiveButton("拍照", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
						Intent intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						// The camera writes its picture to this fixed file rather than returning
						// it in the result intent, which is why case 2 reads the file instead of
						// data.
						intent.putExtra(
								MediaStore.EXTRA_OUTPUT,
								Uri.fromFile(new File(Environment
										.getExternalStorageDirectory(),
										"superspace.jpg")));
						startActivityForResult(intent, 2);
					}
				}).show();
	}
	
    public void modifyNickName() {
        ModifyNickNameDialogFragment fragment = new ModifyNickNameDialogFragment();
        fragment.show(getSupportFragmentManager(), "modify_nick_name");
    }
	
	/**
	 * Builds a POST to DOMAIN_URL + "api/member" with method=profile and sends only the arguments
	 * that are non-null. For example, the avatar upload from setPicToView passes null nickname and
	 * phone, so the request carries just app_id, method and portrait. The progress dialog opened
	 * here is closed in both callbacks.
	 */
	public void updateMembmerInfo(String nickName,
			String phone,
			File photoFile,
			final Bitmap photoMap,
			String messageTitle) {
		ProgressDialogUtil.progressShow(mContext, messageTitle);
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("app_id", getString(R.string.app_id));
		paramsMap.put("method", "profile");
		// 非空判断
		if (nickName != null) {
			paramsMap.put("nickName", nickName);
		}
		if (phone != null) {
			paramsMap.put("phone", phone);
		}
		if (photoFile != null) {
			// The portrait travels as a Base64 string of the saved file's bytes; if that string is
			// empty, no portrait field is sent.
			String base64 = Base64Utils.getFileByteString(photoFile);
			if (!TextUtils.isEmpty(base64)) {
				paramsMap.put("portrait", base64);
			}
		}
		RequestParams params = RequestParamsUtils.getParams(paramsMap, HttpRequest.HttpMethod.POST);
		HttpUtils http = HttpUtil.getHttpUtils();
		http.send(HttpRequest.HttpMethod.POST, HttpConstants.DOMAIN_URL + "api/member", params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException exception, String msg) {
				ProgressDialogUtil.progressCancel();
				ExceptionUtil.handleException(mContext, exception, null);
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> resultInfo) {
				ProgressDialogUtil.progressCancel();
			}
		});
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes follow the avatar flow: 1 and 2 give a source image, and both lead to the
		// crop, whose result comes back as 3.
		switch (requestCode) {
			case 1:
				// The gallery returns the picked image as the intent's data URI.
				if (data != null && data.getData() != null) {
					Uri uri = data.getData();
					startPhotoZoom(uri);
				}
				break;
			case 2:
				// A cancelled capture is ignored, so an older capture file is not used.
				File temp = new File(Environment.getExternalStorageDirectory()
						+ "/superspace.jpg");
				if (resultCode == RESULT_OK && temp.exists()) {
					Uri uri = Uri.fromFile(temp);
					startPhotoZoom(uri);
				}
				break;
			case 3:
				// The cropped bitmap arrives in the extras because startPhotoZoom asks for
				// return-data.
				if (data != null) {
					setPicToView(data);
				}
				break;
		}
	}
	
	/**
	 * 裁剪图片方法实现
	 * 
	 * @param uri
	 */
	public void startPhotoZoom(Uri uri) {
		// Requests a square crop with a 1:1 aspect ratio, scaled to 160x160 pixels. Because
		// return-data is true, the bitmap comes back inside the result intent under "data" instead
		// of being written to a file. The result is delivered under request code 3.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 160);
		intent.putExtra("outputY", 160);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}
	
	/**
	 * 保存裁剪之后的图片数据
	 * 
	 * @param picdata
	 */
	private void setPicToView(Intent picdata) {
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			// The crop is written to userIcon.jpg under FileManager's user icon path. Missing
			// parent directories are created first so the save can succeed.
			File photoFile = new File(FileManager.getUserIconPath() + "userIcon.jpg");
			if (!photoFile.getParentFile().isDirectory()) {
				photoFile.getParentFile().mkdirs();
			}
			BitMapHelp.saveBitmapToDisk(photo,photoFile);
			Drawable drawableIcomm = new BitmapDrawable(mContext.getResources(), photo);
			// Kept in LoginInfo so that onResume can show the same avatar again after the activity
			// returns to the foreground.
			LoginInfo.userDrawable = drawableIcomm;
			mUserIconIv.setImageDrawable(drawableIcomm);

			// Only the photo is sent; the null nickname and phone keep those fields out of the
			// request.
			updateMembmerInfo(null, null, photoFile, photo, getString(R.string.member_info_photo_message));
		}
	}
	
	private void bandingPhone() {
		// A member with no phone number, or no member at all, gets the binding dialog; otherwise
		// the unbinding dialog is shown.
		Member member = LoginInfo.mMember;
		if (member == null || TextUtils.isEmpty(member.photoMob)) {
			BindingPhoneDialogFragment fragment = new BindingPhoneDialogFragment();
			fragment.show(getSupportFragmentManager(), "binding_phone");
		} else {
			UnBindingPhoneDialogFragment unFragment = new UnBindingPhoneDialogFragment();
			unFragment.show(getSupportFragmentManager(), "unbinding_phone");
		}
	}

	/**
	 * Static entry point that starts this screen and passes headerBg only when it is non-empty.
	 */
	public static void lanuch(Context context, String headerBg) {
		Intent intent = new Intent(context, UserInfoActivity.class);
		if (!TextUtils.isEmpty(headerBg))
			intent.putExtra("headerBg", headerBg);
		context.startActivity(intent);
	}
}
