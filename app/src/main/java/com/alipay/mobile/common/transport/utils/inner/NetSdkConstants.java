/*
 * Holds the net SDK version string as a constant; the static block only makes a ReportUtil call
 * when the class loads.
 */
package com.alipay.mobile.common.transport.utils.inner;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class NetSdkConstants {

    /**
     * 用于标记NetSdk的版本号
     */
    public static final String NET_SDK_VERSION = "1.8.6.20220525";//yyyyMMdd

    static {
        ReportUtil.addClassCallTime(1145799431);
    }
}
