/*
 * Holds only a static block that reports this class's loading to ReportUtil.
 */
package me.ele.account.thirdparty;

import com.taobao.codetrack.sdk.util.ReportUtil;

class BuilderAccess {

    static {
        ReportUtil.addClassCallTime(-2008602647);
    }
}
