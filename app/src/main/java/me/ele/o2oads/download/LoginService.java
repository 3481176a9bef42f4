/*
 * Gives the ad SDK the current account's user ID and nickname, read fresh from the account bridge
 * on every call.
 */
package me.ele.o2oads.download;

import com.o2o.ad.services.ICommonService;
import com.o2o.ad.services.ILoginService;
import com.o2o.ad.services.LoginInfo;

import me.ele.base.BaseApplication;
import me.ele.service.account.AccountBridge;

public class LoginService implements ILoginService {
    @Override
    public LoginInfo getLoginUserInfo() {
        AccountBridge mAccount = BaseApplication.getInstance(AccountBridge.class);

        LoginInfo loginInfo = new LoginInfo();
        loginInfo.userId = mAccount.getUserId();
        loginInfo.nickname = mAccount.getNickname();

        return loginInfo;
    }

    @Override
    public LoginInfo getLastLoginUserInfo() {
        // No separate last-login record is kept, so this returns the current user's details.
        return getLoginUserInfo();
    }

    @Override
    public String getServiceName() {
        return ICommonService.Names.SERVICE_LOGIN.name();
    }
}
