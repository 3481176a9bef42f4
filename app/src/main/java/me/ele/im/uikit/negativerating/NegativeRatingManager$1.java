/*
 * Has no members; class initialization passes a fixed id to ReportUtil.addClassCallTime.
 */
package me.ele.im.uikit.negativerating;

import com.taobao.codetrack.sdk.util.ReportUtil;

class NegativeRatingManager$1 {
    static {
        ReportUtil.addClassCallTime(1231201627);
    }
}
