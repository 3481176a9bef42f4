/*
 * Empty base class for the fetch and sync holders; it only reports class loading.
 */
package com.alipay.android.phone.inside.barcode.rpc.mobilecodec;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class ToString {
    static {
        ReportUtil.addClassCallTime(-1674066341);
    }
}
