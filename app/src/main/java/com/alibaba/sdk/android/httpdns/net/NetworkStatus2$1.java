/*
 * Empty class whose static block only calls ReportUtil.addClassCallTime with a fixed id.
 */
package com.alibaba.sdk.android.httpdns.net;

import com.taobao.codetrack.sdk.util.ReportUtil;

class NetworkStatus2$1 {
    static {
        ReportUtil.addClassCallTime(128609118);
    }
}
