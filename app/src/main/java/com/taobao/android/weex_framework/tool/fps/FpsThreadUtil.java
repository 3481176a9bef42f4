/*
 * Package-private static helper whose post(Runnable) receives each frame's updateFps work from
 * FpsFrameCallback.doFrame. Like the other methods, post first forwards to ipc$dispatch when
 * AndroidInstantRuntime.support accepts its key.
 */
package com.taobao.android.weex_framework.tool.fps;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class FpsThreadUtil {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(933539892);
    }

    private static final Object LOCK = new Object();

    FpsThreadUtil() {
    }

    static void post(@NonNull Runnable runnable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"95277")){
            ipChange.ipc$dispatch("95277",new Object[]{runnable});
            return;
        }
    }
}
