/*
 * Has no members; its static initializer only calls ReportUtil.addClassCallTime when loaded.
 */
package com.taobao.analysis.v3;

import com.taobao.codetrack.sdk.util.ReportUtil;

class Tracer$1 {
    static {
        ReportUtil.addClassCallTime(224202892);
    }
}
