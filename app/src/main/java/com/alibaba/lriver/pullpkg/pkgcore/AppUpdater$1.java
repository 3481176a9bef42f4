/*
 * Holds no members; its only effect is a ReportUtil call on class load.
 */
package com.alibaba.lriver.pullpkg.pkgcore;

import com.taobao.codetrack.sdk.util.ReportUtil;

/* synthetic */ class AppUpdater$1 {
    static {
        // Runs once, when the JVM first initializes this class.
        ReportUtil.addClassCallTime(-372347985);
    }
}
