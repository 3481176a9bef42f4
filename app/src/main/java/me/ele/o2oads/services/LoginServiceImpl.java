/*
 * Provides the ad library's login service by copying the current account's user ID and nickname
 * into a new LoginInfo on each call. No earlier login is recorded, so the "last" login is answered
 * with the current one.
 */
package me.ele.o2oads.services;

import com.o2o.ad.services.ICommonService;
import com.o2o.ad.services.ILoginService;
import com.o2o.ad.services.LoginInfo;

import me.ele.base.BaseApplication;
import me.ele.service.account.AccountFacade;

public class LoginServiceImpl implements ILoginService {
    @Override
    public LoginInfo getLoginUserInfo() {
        AccountFacade accountFacade = BaseApplication.getInstance(AccountFacade.class);
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.userId = accountFacade.getUserId();
        loginInfo.nickname = accountFacade.getNickname();
        return loginInfo;
    }

    @Override
    public LoginInfo getLastLoginUserInfo() {
        return getLoginUserInfo();
    }

    @Override
    public String getServiceName() {
        return ICommonService.Names.SERVICE_LOGIN.name();
    }
}
