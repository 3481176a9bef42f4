/*
 * Shared constants for the transfer code: a device-info timeout, a minimum client version and the
 * RPC success code.
 */
package com.alipay.mobile.transfer;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class Constant {
    public static final int DEVICE_INFO_OUT_TIME = 1000 * 120;
    /**
     * Not final, so other code can reassign this limit at runtime.
     */
    public static int MIN_VERSION_CODE = 170;   //alipyClient最小版本
    //RPC返回结果1000，代表请求被成功受理
    public static final int RESULT_CODE_SUCCESS = 1000;

    static {
        ReportUtil.addClassCallTime(1086623954);
    }
}
