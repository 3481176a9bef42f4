/*
 * Holds one String text in a public, mutable field with no getter.
 */
package me.ele.order.event;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class EventText {
    public String text;

    static {
        ReportUtil.addClassCallTime(105584291);
    }

    public EventText(String text) {
        this.text = text;
    }
}
