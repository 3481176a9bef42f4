/*
 * Contains just a static initializer passing a constant to ReportUtil.addClassCallTime.
 */
package me.ele.marketing.share;

import com.taobao.codetrack.sdk.util.ReportUtil;

class WeiboApiComponent$1 {
    static {
        ReportUtil.addClassCallTime(-771955138);
    }
}
