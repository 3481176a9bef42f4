/*
 * Holds no members; initializing it only runs one static ReportUtil call.
 */
package me.ele.newretail.emagex.lifecycle;

import com.taobao.codetrack.sdk.util.ReportUtil;

class DaggerEMagexBaseLifeCycle_DaggerComponent$1 {
    static {
        // Runs once, when the JVM first initializes this class.
        ReportUtil.addClassCallTime(-548449296);
    }
}
