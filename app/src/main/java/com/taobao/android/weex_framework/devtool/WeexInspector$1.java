/*
 * Empty class whose static initializer passes a fixed id to ReportUtil.addClassCallTime once, when
 * the class is first initialized.
 */
package com.taobao.android.weex_framework.devtool;

import com.taobao.codetrack.sdk.util.ReportUtil;

class WeexInspector$1 {
    static {
        ReportUtil.addClassCallTime(295103173);
    }
}
