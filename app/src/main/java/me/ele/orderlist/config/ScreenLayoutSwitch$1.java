/*
 * Declares no members; its static initializer only passes a fixed integer to
 * ReportUtil.addClassCallTime.
 */
package me.ele.orderlist.config;

class ScreenLayoutSwitch$1 {
    static {
        com.taobao.codetrack.sdk.util.ReportUtil.addClassCallTime(681100584);
    }
}
