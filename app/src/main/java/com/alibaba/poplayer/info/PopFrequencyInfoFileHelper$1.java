/*
 * Empty class whose only job is to report its class loading through ReportUtil.
 */
package com.alibaba.poplayer.info;

import com.taobao.codetrack.sdk.util.ReportUtil;

class PopFrequencyInfoFileHelper$1 {
    static {
        ReportUtil.addClassCallTime(-1172982941);
    }
}
