/*
 * No fields or methods; class initialization calls ReportUtil.addClassCallTime once.
 */
package me.ele.account.ui.info;

import com.taobao.codetrack.sdk.util.ReportUtil;

class UserInfoActivityInjector$1 {
    static {
        ReportUtil.addClassCallTime(1968171875);
    }
}
