/*
 * String constants for two local failure outcomes: abandoned requests and cancelled requests.
 */
package com.o2o.ad.net.core.response;

public class ResponseCode {

    /**
     * 请求被抛弃
     */
    public static final String ERROR_CODE_BE_ABANDONED  = "ERROR_BE_ABANDONED";

    /**
     * 请求被取消
     */
    public static final String ERROR_CODE_BE_CANCELED   = "ERROR_BE_CANCELED";
}
