/*
 * Holds only a static block that calls ReportUtil.addClassCallTime once, when the class is first
 * initialized.
 */
package me.ele.log.tracking;

import com.taobao.codetrack.sdk.util.ReportUtil;

class ImageRecord$1 {
    static {
        ReportUtil.addClassCallTime(89630686);
    }
}
