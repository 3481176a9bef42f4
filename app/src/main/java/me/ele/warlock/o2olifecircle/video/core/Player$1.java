/*
 * Class with no members that only reports its first initialization through ReportUtil.
 */
package me.ele.warlock.o2olifecircle.video.core;

import com.taobao.codetrack.sdk.util.ReportUtil;

class Player$1 {
    static {
        // Runs once, when the JVM first initializes this class.
        ReportUtil.addClassCallTime(365008943);
    }
}
