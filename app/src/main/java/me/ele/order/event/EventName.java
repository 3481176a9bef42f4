/*
 * Holds one String name in a public, mutable field with no getter.
 */
package me.ele.order.event;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class EventName {
    public String name;

    static {
        ReportUtil.addClassCallTime(894755893);
    }

    public EventName(String name) {
        this.name = name;
    }
}
