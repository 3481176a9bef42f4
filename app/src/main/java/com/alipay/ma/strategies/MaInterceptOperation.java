/*
 * Base type for checks that receive a raw YUV frame's bytes and report whether that frame is
 * intercepted.
 */
package com.alipay.ma.strategies;

import com.taobao.codetrack.sdk.util.ReportUtil;

public abstract class MaInterceptOperation {

    static {
        ReportUtil.addClassCallTime(1931446771);
    }

    public abstract boolean isIntercepted(byte[] yuvFrame);


}
