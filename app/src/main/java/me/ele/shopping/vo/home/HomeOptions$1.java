/*
 * Has no members; loading it only records a class-call-time marker.
 */
package me.ele.shopping.vo.home;

import com.taobao.codetrack.sdk.util.ReportUtil;

/* synthetic */ class HomeOptions$1 {
    static {
        ReportUtil.addClassCallTime(321174174);
    }
}
