package me.ele.epay.convert.string;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Empty class; loading it only runs the report call below.
 */
class PassThroughConverter$1 {
    static {
        ReportUtil.addClassCallTime(-509817971);
    }

    PassThroughConverter$1() {
    }
}
