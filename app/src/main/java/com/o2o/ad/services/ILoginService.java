package com.o2o.ad.services;

/**
 * 登录服务
 *
 */
public interface ILoginService extends ICommonService {

    /**
     *  获取当前登录信息
     *  @return 当前登录用户信息
     */
    LoginInfo getLoginUserInfo();

    /**
     * 获取最近一次登录用户信息
     * @return 上次登录的用户信息
     */
    LoginInfo getLastLoginUserInfo();
}
