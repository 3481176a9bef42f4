/*
 * Only reports a fixed id to ReportUtil when the class loads.
 */
package me.ele.newretail.common.floatad;

import com.taobao.codetrack.sdk.util.ReportUtil;

class FloatingAdComponentImpl$1 {
    static {
        ReportUtil.addClassCallTime(1289199704);
    }
}
