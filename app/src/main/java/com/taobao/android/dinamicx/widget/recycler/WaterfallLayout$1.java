/*
 * Holds only a static block that calls ReportUtil.addClassCallTime when the class loads.
 */
package com.taobao.android.dinamicx.widget.recycler;

import com.taobao.codetrack.sdk.util.ReportUtil;

class WaterfallLayout$1 {
    static {
        ReportUtil.addClassCallTime(-1566413903);
    }
}
