/*
 * Defines the SDK's local error codes, each a negative int paired with a message string equal to
 * the constant's name; fromCode maps an int back to its constant.
 */
package com.taobao.android.rtqandroid.model.error;

/**
 * RTQ SDK 错误码枚举.
 * <p>
 * 负数：本地错误（SDK前置错误）
 */
public enum RTQErrorEnum {


    /**
     * 已经连接，请先关闭！
     */
    ALREADY_CONNECTED(-1, "ALREADY_CONNECTED"),

    /**
     * IP解析失败，请检查域名/端口或者网络连接！
     */
    RESOLVE_IP_FAILED(-2, "RESOLVE_IP_FAILED"),

    /**
     * 缺少 host 或者 port 信息！
     */
    MISSING_HOST_OR_PORT(-3, "MISSING_HOST_OR_PORT"),

    /**
     * auth 信息为空！
     */
    AUTH_INFO_NULL(-4, "AUTH_INFO_NULL"),

    /**
     * audioConfig 为空！
     */
    AUDIO_CONFIG_NULL(-5, "AUDIO_CONFIG_NULL"),

    /**
     * videoConfig 为空！
     */
    VIDEO_CONFIG_NULL(-6, "VIDEO_CONFIG_NULL"),

    /**
     * 原生层初始化失败，请检查配置！
     */
    NATIVE_INITIALIZE_FAILED(-7, "NATIVE_INITIALIZE_FAILED"),

    /**
     * 连接超时，请检查网络！
     */
    CONNECT_TIME_OUT(-8, "CONNECT_TIME_OUT");

    private final int code;

    private final String message;

    RTQErrorEnum(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Scans values() in declaration order and returns the first constant whose code matches, so
     * fromCode(-8) gives CONNECT_TIME_OUT; any code not listed, including 0 or any positive value,
     * yields null, so callers must check the result.
     */
    public static RTQErrorEnum fromCode(int code) {
        for (RTQErrorEnum errorCode : values()) {
            if (errorCode.code == code) {
                return errorCode;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return "RTQErrorEnum{" +
                "code=" + code +
                ", message='" + message + '\'' +
                '}';
    }
}
