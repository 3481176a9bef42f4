/*
 * Declares no members; loading it only records a class-call id through ReportUtil.
 */
package me.ele.ebatchorder.config;

import com.taobao.codetrack.sdk.util.ReportUtil;

/* synthetic */ class PreloadBuildRequest$1 {

    static {
        ReportUtil.addClassCallTime(337336234);
    }
}
