/*
 * Has no members; its static block only calls ReportUtil at class initialization.
 */
package me.ele.android.wm_framework;

import com.taobao.codetrack.sdk.util.ReportUtil;

class PageStack$1 {
    static {
        ReportUtil.addClassCallTime(1962281936);
    }
}
