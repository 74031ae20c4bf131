/*
 * Extends WTextAttr with a header background color string and an int login flag; the flag reads 0
 * until it is set.
 */
package cn.w.free.model;

public class WMemberAttr extends WTextAttr {
	private String  headerbg; //个人中心头部背景颜色
	private int loginshow; //是否开启页面时加载的登录
	
	
	public String getHeaderbg() {
		return headerbg;
	}

	public void setHeaderbg(String headerbg) {
		this.headerbg = headerbg;
	}

	public int getLoginshow() {
		return loginshow;
	}

	public void setLoginshow(int loginshow) {
		this.loginshow = loginshow;
	}

}
