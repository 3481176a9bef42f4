/*
 * Only a static initializer, which calls ReportUtil.addClassCallTime with a fixed number when the
 * class loads.
 */
package com.taobao.android.ucp.track;

import com.taobao.codetrack.sdk.util.ReportUtil;

class LogEntity$1 {

    static {
        ReportUtil.addClassCallTime(-403715568);
    }

}
