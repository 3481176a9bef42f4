/*
 * Supplies the ad SDK with the signed-in user's id and nickname, read from AccountFacade into a
 * new LoginInfo on every call.
 */
package me.ele.o2oads.service;

import com.o2o.ad.services.ICommonService;
import com.o2o.ad.services.ILoginService;
import com.o2o.ad.services.LoginInfo;

import me.ele.base.BaseApplication;
import me.ele.service.account.AccountFacade;

public class LoginService implements ILoginService {
    public LoginInfo getLoginUserInfo() {
        AccountFacade accountFacade = BaseApplication.getInstance(AccountFacade.class);
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.userId = accountFacade.getUserId();
        loginInfo.nickname = accountFacade.getNickname();
        return loginInfo;
    }

    /**
     * No separate record of a previous login is kept; this returns the current user's info.
     */
    public LoginInfo getLastLoginUserInfo() {
        return getLoginUserInfo();
    }

    public String getServiceName() {
        return ICommonService.Names.SERVICE_LOGIN.name();
    }
}
