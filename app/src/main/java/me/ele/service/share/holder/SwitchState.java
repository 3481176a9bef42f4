/*
 * A mutable holder for one boolean.
 */
package me.ele.service.share.holder;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class SwitchState {

    /**
     * Public and mutable, so isEnabled returns whatever a caller last wrote here.
     */
    public boolean enabled;

    static {
        ReportUtil.addClassCallTime(1856805683);
    }

    public SwitchState(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
