/*
 * String keys and values shared by the session and authorization code: session type names stored
 * under LOGIN_TYPE, authorization types stored under AUTH_TYPE, and the trust token key with its
 * result status flags.
 */
package com.alipay.mypass.biz.common;

public class Constants {

    //淘宝session-key
    public static final String SESSION_TAOBAO = "TAOBAO_SESSION";
    //支付宝session-key
    public static final String SESSION_ALIPAY = "ALIPAY_SESSION";
    //不需要session
    public static final String SESSION_NOT_NEED = "NOT_NEED";

    public static final String LOGIN_TYPE = "loginSessionType";

    //淘宝授信
    public static final String AUTH_TAOBAO = "TAOBAO";
    //支付宝授信
    public static final String AUTH_ALIPAY = "ALIPAY";
    //授信类型key
    public static final String AUTH_TYPE = "authType";
    //支付宝trustToken key
    public static final String ALIPAY_TRUST_TOKEN = "alipayTrustToken";
    //支付宝trustToken调用结果
    public static final String ALIPAY_TRUST_TOKEN_RESULT_STATUS = "resultStatus";
    /**
     * These result flags are booleans rather than strings, so the value stored under resultStatus
     * is compared as true or false.
     */
    public static final boolean ALIPAY_TRUST_TOKEN_RESULT_SUCCESS = true;
    public static final boolean ALIPAY_TRUST_TOKEN_RESULT_FAILED = false;
}
