// Stand-in for the weex engine's performance extension (com.taobao.android.weex.ext.WeexApmExtendImpl).
package com.taobao.android.weex.ext;

import com.taobao.android.weex_framework.performance.WMInstanceApm;

/** The engine's performance-recording extension of an instance. */
public class WeexApmExtendImpl {
    private WMInstanceApm apm;

    /** The instance's performance record; none until the engine made one. */
    public WMInstanceApm getApm() {
        return apm;
    }

    public void setApm(WMInstanceApm apm) {
        this.apm = apm;
    }
}
