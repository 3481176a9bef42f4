/*
 * Adapts an AccountFacade to the AccountApi interface that web pages call, forwarding each query
 * to the facade unchanged. Every method tolerates a null facade. Boolean queries then give false,
 * except isGuest, which gives true. String queries give null, logout does nothing, and the
 * user-info map comes back empty.
 */
package me.ele.component.web.api.impl;

import java.util.HashMap;
import java.util.Map;

import me.ele.component.web.api.AccountApi;
import me.ele.service.account.AccountFacade;

public class AccountApiImpl implements AccountApi {
    /**
     * May be null; every method checks it before use, so an instance built without a facade acts
     * as a signed-out guest.
     */
    private AccountFacade accountService;

    public AccountApiImpl(AccountFacade af) {
        this.accountService = af;
    }

    /**
     * 用来退出当前登录， 通知原生进行操作。
     */
    @Override
    public void logout() {
        if (accountService != null) {
            accountService.logout();
        }
    }

    /**
     * 获取饿了么用户的基本信息
     */
    @Override
    public Map<String, String> getElemeUserInfo() {
        // A fresh map is built on each call, so callers can change it freely; without a facade
        // they get an empty map rather than null.
        Map<String, String> info = new HashMap<>();
        if (accountService != null) {
            info.put("userId", accountService.getUserId());
            info.put("userName", accountService.getUserName());
            info.put("userAvatar", accountService.getUserAvatar());
            info.put("havanaId", accountService.getHavanaId());
        }
        return info;
    }


    /**
     * 判断用户是否已经登录
     */
    @Override
    public boolean isLoggedIn() {
        // Without a facade the user counts as not logged in.
        return accountService != null ? accountService.isLogin() : false;
    }

    @Override
    public boolean isHavanaLinked() {
        return accountService != null ? accountService.isUseHavana() : false;
    }

    /**
     * 获取用户userId
     */
    @Override
    public String getUserId() {
        return accountService != null ? accountService.getUserId() : null;
    }

    /**
     * 获取用户的头像
     */
    @Override
    public String getUserAvatar() {
        return accountService != null ? accountService.getUserAvatar() : null;
    }

    /**
     * 获取用户昵称
     */
    @Override
    public String getUserName() {
        return accountService != null ? accountService.getUserName() : null;
    }

    @Override
    public boolean isUserVerified() {
        return accountService != null ? accountService.isVerified() : false;
    }

    @Override
    public boolean hasAccountBinding() {
        return accountService != null ? accountService.isBound() : false;
    }

    @Override
    public boolean isPrimaryAccount() {
        return accountService != null ? accountService.isPrimaryAccount() : false;
    }

    @Override
    public boolean isGuest() {
        // Unlike the other boolean queries, a missing facade makes the user a guest, so this
        // returns true.
        return accountService == null || accountService.isGuest();
    }

    @Override
    public String getSessionId() {
        // The session id and the access token both come from the facade's getToken, so the two
        // methods return the same value.
        return accountService != null ? accountService.getToken() : null;
    }

    @Override
    public String getAccessToken() {
        return accountService != null ? accountService.getToken() : null;
    }

    @Override
    public String getNickName() {
        return accountService != null ? accountService.getNickname() : null;
    }

    @Override
    public boolean isVerified() {
        // Same facade call as isUserVerified, written as a short-circuit AND instead of a
        // conditional.
        return accountService != null && accountService.isVerified();
    }

    @Override
    public boolean isPhoneBound() {
        // Reads the same facade flag as hasAccountBinding.
        return accountService != null && accountService.isBound();
    }

    @Override
    public boolean isNewUser() {
        return accountService != null && accountService.isNewUser();
    }
}
