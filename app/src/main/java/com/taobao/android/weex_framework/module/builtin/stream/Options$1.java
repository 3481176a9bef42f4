/*
 * Does nothing beyond calling ReportUtil.addClassCallTime once, when the class loads.
 */
package com.taobao.android.weex_framework.module.builtin.stream;

import com.taobao.codetrack.sdk.util.ReportUtil;

class Options$1 {
    static {
        ReportUtil.addClassCallTime(740492591);
    }
}
