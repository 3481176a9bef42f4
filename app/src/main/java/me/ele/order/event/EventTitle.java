/*
 * Holds one String title in a public, mutable field with no getter.
 */
package me.ele.order.event;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class EventTitle {
    public String title;

    static {
        ReportUtil.addClassCallTime(542129321);
    }

    public EventTitle(String title) {
        this.title = title;
    }
}
