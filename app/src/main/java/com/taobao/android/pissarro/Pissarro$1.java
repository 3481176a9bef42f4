/*
 * Holds only a static initializer that reports the class to ReportUtil when it loads.
 */
package com.taobao.android.pissarro;

import com.taobao.codetrack.sdk.util.ReportUtil;

class Pissarro$1 {
    static {
        ReportUtil.addClassCallTime(1922593865);
    }
}
