/*
 * Holds only a static block that registers the class with ReportUtil on load.
 */
package me.ele.orderdetail.util;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class ReportTimeRegistrar {
    static {
        ReportUtil.addClassCallTime(1433025547);
    }

}
