/*
 * Declares no members; its static initializer only passes a fixed integer to
 * ReportUtil.addClassCallTime.
 */
package me.ele.orderlist.model;

public class ModelMarker {
    static {
        com.taobao.codetrack.sdk.util.ReportUtil.addClassCallTime(1297882009);
    }
}
