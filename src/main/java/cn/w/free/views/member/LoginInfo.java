/*
 * Static, process-wide login state; a null `mMember` means no one is logged in.
 */
package cn.w.free.views.member;

import android.graphics.drawable.Drawable;

/**
 * 登录成功 记录用户session 信息。
 */
public class LoginInfo {
	public static Member mMember = null;
	public static Drawable userDrawable = null;
}
