/*
 * Plain event with a visibility flag and a priority; the one-argument constructor, which
 * RetailUtilModule uses, leaves priority at 0.
 */
package me.ele.newretail.muise.event;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class LoadingEvent {
    public boolean visible;
    public int priority;

    static {
        ReportUtil.addClassCallTime(1646993446);
    }

    public LoadingEvent(boolean visible) {
        this.visible = visible;
    }

    public LoadingEvent(boolean visible, int priority) {
        this.visible = visible;
        this.priority = priority;
    }
}
