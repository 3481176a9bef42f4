/*
 * An empty class whose only work is a ReportUtil call during class initialization.
 */
package me.ele.epay.convert.longvalue;

import com.taobao.codetrack.sdk.util.ReportUtil;

class LongConverter$1 {
    static {
        ReportUtil.addClassCallTime(265856173);
    }

    LongConverter$1() {
    }
}
