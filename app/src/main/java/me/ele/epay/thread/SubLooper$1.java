/*
 * An empty class whose only work is a ReportUtil call during class initialization.
 */
package me.ele.epay.thread;

import com.taobao.codetrack.sdk.util.ReportUtil;

class SubLooper$1 {
    static {
        ReportUtil.addClassCallTime(-1837278272);
    }

    SubLooper$1() {
    }
}
