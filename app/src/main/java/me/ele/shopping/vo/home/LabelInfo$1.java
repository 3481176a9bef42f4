/*
 * Contains nothing but a static block that reports this class's loading to ReportUtil.
 */
package me.ele.shopping.vo.home;

import com.taobao.codetrack.sdk.util.ReportUtil;

class LabelInfo$1 {
    static {
        ReportUtil.addClassCallTime(-1898829371);
    }
}
