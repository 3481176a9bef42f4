package com.taobao.android.sns4android;

/**
 * The third-party platforms a user can sign in with.
 */
public enum SNSPlatform {
    PLATFORM_TAOBAO,
    PLATFORM_ALIPAY,
    PLATFORM_WEIXIN,
    PLATFORM_WEIBO,
    PLATFORM_QQ
}
