/*
 * Holds registration user info; only the email field is declared.
 */
package com.ali.user.mobile.register.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class RegisterUserInfo {
	
	/** 登录邮箱 **/
	public String email;

	static {
		ReportUtil.addClassCallTime(-73235482);
	}
}
