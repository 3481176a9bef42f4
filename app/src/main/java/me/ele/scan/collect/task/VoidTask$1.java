/*
 * Holds only a static block that reports its load to ReportUtil under a fixed id.
 */
package me.ele.scan.collect.task;

import com.taobao.codetrack.sdk.util.ReportUtil;

class VoidTask$1 {
    static {
        ReportUtil.addClassCallTime(-227813149);
    }
}
