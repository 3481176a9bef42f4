/*
 * Holds two boolean flags fixed at construction; only enabled can be read back.
 */
package com.amap.api.services.nearby;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 记录两个状态值
 *
 */
class FlagPair {

    private boolean forced = false;

    private boolean enabled = false;

    static {
        ReportUtil.addClassCallTime(472856335);
    }

    /**
     * The constructor always overwrites both false defaults.
     */
    public FlagPair(boolean forced, boolean enabled) {
        this.forced = forced;
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }

}
