/*
 * Calls ReportUtil.addClassCallTime with a fixed id once, when this class initializes.
 */
package me.ele.eriver;

import com.taobao.codetrack.sdk.util.ReportUtil;

class MiniappConfigs$1 {
    static {
        ReportUtil.addClassCallTime(2580596);
    }
}
