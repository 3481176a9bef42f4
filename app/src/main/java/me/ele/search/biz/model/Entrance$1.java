/*
 * Empty holder whose static initializer only calls ReportUtil with a fixed id when the class is
 * first initialized.
 */
package me.ele.search.biz.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

class Entrance$1 {
    static {
        ReportUtil.addClassCallTime(1902398884);
    }
}
