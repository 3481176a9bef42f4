/*
 * Holds a process-wide singleton that stores credentials once and starts authentication requests.
 * init must run first: it keeps the application context and, through TokenStore, the token pair.
 * Afterwards requestPhoneAuth and requestLoginAuth each build a fresh AuthRequestTask with that
 * context, passing type 2 or 3. Errors are reported through ExceptionReporter rather than thrown
 * to the caller.
 */
package com.mobile.auth;

import android.content.Context;
import android.text.TextUtils;

import com.mobile.auth.gatewayauth.ExceptionReporter;

/**
 * 认证对外接口
 */
public class AuthManager {

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile AuthManager instance = null;

    private Context context;

    private AuthManager() {
    }

    /**
     * 获取AuthManager实例
     * 
     * @return AuthManager
     */
    public static AuthManager getInstance() {
        try {
            if (instance == null) {
                synchronized (AuthManager.class) {
                    if (instance == null) {
                        instance = new AuthManager();
                    }
                }
            }
        } catch (Throwable e) {
            ExceptionReporter.report(e);
            // Callers receive null only if creating the instance itself threw.
            return null;
        }
        return instance;
    }

    /**
     * 初始化
     */
    public void init(Context context, String token, String securityToken) {
        try {
            // A null context fails here and is reported before the argument check in initInternal
            // runs.
            this.context = context.getApplicationContext();
            initInternal(context, token, securityToken);
        } catch (Throwable e) {
            ExceptionReporter.report(e);
        }
    }

    private void initInternal(Context context, String token, String securityToken) {
        try {
            if (context == null || TextUtils.isEmpty(token) || TextUtils.isEmpty(securityToken)) {
                AuthLogger.logError("初始化参数不能为空");
                return;
            }
            // A token already in TokenStore means an earlier init succeeded, so the new values are
            // ignored and the first pair stays.
            if (!TextUtils.isEmpty(TokenStore.getToken())) {
                AuthLogger.logError("不可重复初始化");
                return;
            }
            TokenStore.setToken(token);
            TokenStore.setSecurityToken(securityToken);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            ExceptionReporter.report(e);
        }
    }

    /**
     * @param timeout 超时时间，单位毫秒
     * @param callback 返回结果参照{@link com.mobile.auth.AuthCallback2}
     */
    public void requestPhoneAuth(int timeout, AuthCallback2 callback) {
        try {
            // context is still null if init has not been called.
            new AuthRequestTask().start(context, timeout, 2, callback);
        } catch (Throwable e) {
            ExceptionReporter.report(e);
        }
    }

    /**
     * @param timeout 超时时间，单位毫秒
     * @param callback 返回结果参照{@link com.mobile.auth.AuthCallback2}
     */
    public void requestLoginAuth(int timeout, AuthCallback2 callback) {
        try {
            new AuthRequestTask().start(context, timeout, 3, callback);
        } catch (Throwable e) {
            ExceptionReporter.report(e);
        }
    }
}
