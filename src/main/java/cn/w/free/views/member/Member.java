/*
 * A member's profile fields, mapped by the xUtils annotation to a database table named Member.
 */
package cn.w.free.views.member;

import com.lidroid.xutils.db.annotation.Table;

@Table(name = "Member")
public class Member {
	public String  photoMob;
	
	public String userName;
	
	public String  password;
	
	public String  nickName;
	
	public String portrait;
	
	public String userId;
	

	
}
