package me.ele.newretail.pack.ui.tab;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Mutable holder for a single flag that callers read and write directly.
 */
public class TabState {
    public boolean enabled;

    static {
        ReportUtil.addClassCallTime(1518062522);
    }

    public TabState(boolean enabled) {
        this.enabled = enabled;
    }
}
