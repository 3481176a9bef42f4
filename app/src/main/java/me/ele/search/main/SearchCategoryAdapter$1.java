/*
 * Declares no members; its only code reports class initialization through ReportUtil.
 */
package me.ele.search.main;

import com.taobao.codetrack.sdk.util.ReportUtil;

class SearchCategoryAdapter$1 {
    static {
        // Runs once, when the JVM first initializes this class.
        ReportUtil.addClassCallTime(-1259514337);
    }
}
