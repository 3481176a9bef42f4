/*
 * Holds error-code strings that NetWorkAction.handleFail compares against the errorCode field of a
 * failed response.
 */
package com.taobao.taopai.business.publish.util;

public class CommonUtils {

    //接口没有供给
    public static final String MTOP_NO_SUPPLY_FEED = "queryFeedsFailed";

    public static final String MTOP_ELE_LIMIT_INVOKE = "limitEleTabInvoke";
    //系统网络错误
    public static final String MTOP_NO_NETWORK_ERROR = "ANDROID_SYS_NO_NETWORK";
}
