/*
 * Calls ReportUtil.addClassCallTime once, when this empty class is first initialized.
 */
package com.taobao.monitor.adapter.common;

import com.taobao.codetrack.sdk.util.ReportUtil;

class AdapterGlobalLoader {
    static {
        ReportUtil.addClassCallTime(-65601117);
    }

}
