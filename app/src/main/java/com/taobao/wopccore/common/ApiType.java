package com.taobao.wopccore.common;

/**
 * The kind of call an open-platform app makes, which decides how its license is checked.
 */
public enum ApiType {
    JSBRIDGE,
    WEEX_M,
    WEEX_C,
    MTOP,
    WINDMILL_API,
    HTTP
}
