// Stand-in for the wallet's account service that the account module asks (com.alipay.user.mobile.accountbiz.extservice.AccountService).
package com.alipay.user.mobile.accountbiz.extservice;

public interface AccountService {
    String getCurrentLoginUserId();
}
