/*
 * Declares no members; its static initializer only passes a fixed integer to
 * ReportUtil.addClassCallTime.
 */
package me.ele.orderlist.model;

public final class ModelStub {
    static {
        com.taobao.codetrack.sdk.util.ReportUtil.addClassCallTime(-670289395);
    }
}
