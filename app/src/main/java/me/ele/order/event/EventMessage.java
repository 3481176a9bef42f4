/*
 * Holds one String message in a public, mutable field with no getter or hook.
 */
package me.ele.order.event;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class EventMessage {
    public String message;

    static {
        ReportUtil.addClassCallTime(-964293318);
    }

    public EventMessage(String message) {
        this.message = message;
    }
}
