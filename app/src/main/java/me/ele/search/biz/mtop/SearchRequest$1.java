/*
 * Holds only a static initializer that calls ReportUtil on class load.
 */
package me.ele.search.biz.mtop;

import com.taobao.codetrack.sdk.util.ReportUtil;

class SearchRequest$1 {
    static {
        ReportUtil.addClassCallTime(-333463446);
    }
}
