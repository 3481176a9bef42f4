/*
 * Contains only a static block that passes a fixed number to ReportUtil.addClassCallTime when the
 * class loads.
 */
package com.taobao.android.weex_framework.tool.log;

import com.taobao.codetrack.sdk.util.ReportUtil;

class MUSLogCache$1 {
    static {
        ReportUtil.addClassCallTime(190082608);
    }
}
