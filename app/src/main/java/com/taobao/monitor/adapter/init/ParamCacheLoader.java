/*
 * Holds no members; its static block runs ReportUtil.addClassCallTime at class initialization.
 */
package com.taobao.monitor.adapter.init;

import com.taobao.codetrack.sdk.util.ReportUtil;

class ParamCacheLoader {
    static {
        ReportUtil.addClassCallTime(-1484152327);
    }

}
