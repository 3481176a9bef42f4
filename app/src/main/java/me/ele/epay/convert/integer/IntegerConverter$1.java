/*
 * An empty class whose only work is a ReportUtil call during class initialization.
 */
package me.ele.epay.convert.integer;

import com.taobao.codetrack.sdk.util.ReportUtil;

class IntegerConverter$1 {
    static {
        ReportUtil.addClassCallTime(537476318);
    }

    IntegerConverter$1() {
    }
}
