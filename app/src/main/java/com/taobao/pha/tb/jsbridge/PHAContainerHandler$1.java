/*
 * Declares a member-less class whose static initializer only passes a fixed integer to ReportUtil.
 */
package com.taobao.pha.tb.jsbridge;

import com.taobao.codetrack.sdk.util.ReportUtil;

class PHAContainerHandler$1 {
    static {
        // Runs once, when the JVM initializes this class.
        ReportUtil.addClassCallTime(1340414218);
    }
}
