/*
 * Empty class whose static initializer passes a fixed number to ReportUtil once, when the class is
 * initialized.
 */
package com.taobao.android.weex_framework;

import com.taobao.codetrack.sdk.util.ReportUtil;

class MUSInitConfig$1 {
    static {
        ReportUtil.addClassCallTime(2031836814);
    }
}
