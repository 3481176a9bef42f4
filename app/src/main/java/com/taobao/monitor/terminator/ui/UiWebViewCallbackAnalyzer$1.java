/*
 * An empty class whose only behavior is a static initializer call.
 */
package com.taobao.monitor.terminator.ui;

import com.taobao.codetrack.sdk.util.ReportUtil;

class UiWebViewCallbackAnalyzer$1 {

    static {
        // Runs once, when the JVM first initializes this class.
        ReportUtil.addClassCallTime(108177378);
    }
}
