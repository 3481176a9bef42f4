/*
 * Reports its class's load once to ReportUtil; the class holds nothing else.
 */
package com.ralrolia.android.ltracker.thread;

import com.taobao.codetrack.sdk.util.ReportUtil;

class SubHandler$1 {
    static {
        ReportUtil.addClassCallTime(916377631);
    }
}
