// Stand-in for the wallet's sign-in record service (com.alipay.user.mobile.accountbiz.extservice.AuthService).
package com.alipay.user.mobile.accountbiz.extservice;

import com.alipay.user.mobile.account.bean.UserInfo;

public interface AuthService {
    UserInfo getLastLoginedUserInfo();
}
