/*
 * Holds the key names, each with a short form except the strict rate, and default values for
 * request rates, pool size and resource expiry; get hands back the caller's default unchanged, so
 * no stored value is read here.
 */
package com.alibaba.lriver.pullpkg.pkgcore.config;

/**
 * 资源相关的配置
 */
public class ResourceConfigs {

    //请求频率等配置项
    public static final String ASY_REQ_RATE = "asyncReqRate";
    public static final String ASY_REQ_RATE_SHORT = "ar";
    public static final String UPDATE_REQ_RATE = "updateReqRate";
    public static final String UPDATE_REQ_RATE_SHORT = "ur";
    public static final String PRE_REQ_RATE = "preReqRate";
    public static final String PRE_REQ_RATE_SHORT = "pr";
    public static final String PRE_FORCE_REQ_RATE = "forcePreReqRate";
    public static final String PRE_FORCE_REQ_RATE_SHORT = "fpr";
    public static final String LIMIT_REQ_RATE = "limitReqRate";
    public static final String LIMIT_REQ_RATE_SHORT = "lr";
    public static final String STRICT_REQ_RATE = "strictReqRate";
    public static final String APP_POOL_LIMIT = "appPoolLimit";
    public static final String APP_POOL_LIMIT_SHORT = "al";
    public static final String EXPIRE_TIME = "expireTime";
    public static final String EXPIRE_TIME_SHORT = "et";
    public static final String RES_INVALID_TIME = "resMainDocInvalidTime";
    public static final String RES_INVALID_TIME_SHORT = "rmt";

    /**
     * Worked out in seconds: 30 × 86,400 = 2,592,000.
     */
    public static final int DEFAULT_OUT_DATE_SECOND = 30 * 24 * 60 * 60;//资源默认的过期时间，一个月
    /**
     * Rate and pool defaults are strings, matching the String defaultValue that get takes, while
     * the time defaults are ints.
     */
    public static final String DEFAULT_LIMIT_REQ_RATE = "600";//限流默认阈值
    public static final String DEFAULT_UPDATE_REQ_RATE = "1800";//资源检查更新默认检查频率，单位秒
    /**
     * Worked out in seconds: 3 × 86,400 = 259,200.
     */
    public static final int DEFAULT_RES_INVALID_SECOND = 3 * 24 * 60 * 60;//资源主文档默认过期时间，三天
    public static final String DEFAULT_POOL_LIMIT = "3";//资源池最大个数

    // 直接返回默认值
    public static String get(String key, String defaultValue) {
        // The key is ignored, so any key, including null, yields defaultValue.
        return defaultValue;
    }
}
