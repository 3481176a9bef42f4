/*
 * Static initializer reports a class call time under a fixed numeric identifier.
 */
package com.taobao.android.behavir.config;

import com.taobao.codetrack.sdk.util.ReportUtil;

class TaskInfo$1 {

    static {
        ReportUtil.addClassCallTime(717667406);
    }
}
