/*
 * Reports a fixed id through ReportUtil once, when the class initializes.
 */
package me.ele.address;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class CodeTrackRegistry {
    static {
        ReportUtil.addClassCallTime(717496116);
    }
}
