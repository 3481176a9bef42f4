/*
 * Empty class whose static initializer only calls ReportUtil.addClassCallTime on initialization.
 */
package com.lorrezo.android.mist.flex.event;

import com.taobao.codetrack.sdk.util.ReportUtil;

/* synthetic */ class NodeEvent$1 {
    static {
        ReportUtil.addClassCallTime(1747718368);
    }
}
