/*
 * Holds no members; its static block calls ReportUtil.addClassCallTime exactly once.
 */
package me.ele.account.ui.info;

import com.taobao.codetrack.sdk.util.ReportUtil;

class UpdatePasswordByMobileActivityComponentAccess {
    static {
        ReportUtil.addClassCallTime(-268864441);
    }
}
