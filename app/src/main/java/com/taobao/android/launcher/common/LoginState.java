/*
 * Two volatile login flags, so a write on one thread is visible to reads on others.
 */
package com.taobao.android.launcher.common;

/**
 * 登陆状态的类
 */
public class LoginState {
    public volatile boolean isLogin;

    public volatile boolean isLoginSent;
}
