/*
 * Holds only a static initializer that calls ReportUtil.addClassCallTime.
 */
package me.ele.base.utils;

import com.taobao.codetrack.sdk.util.ReportUtil;

class ChannelUtils$1 {
    static {
        ReportUtil.addClassCallTime(1249307643);
    }
}
