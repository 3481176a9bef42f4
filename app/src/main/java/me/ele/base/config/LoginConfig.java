package me.ele.base.config;

/**
 * The app ids and keys that the third-party sign-in SDKs are registered with. This build is
 * registered with none of them, so every id is empty and the SDKs offer no sign-in.
 */
public final class LoginConfig {

    public static final String QQ_APP_ID = "";

    public static final String WEIBO_APP_KEY = "";

    public static final String WEIXIN_APP_ID = "";

    public static final String TAOBAO_APP_ID = "";

    private LoginConfig() {
    }
}
