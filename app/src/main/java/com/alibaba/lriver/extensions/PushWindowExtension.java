/*
 * Strips a fixed set of window-appearance and channel parameters from the start params of a pushed
 * window when the handlerOnPushWindowParam switch is enabled.
 */
package com.alibaba.lriver.extensions;

import android.os.Bundle;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.point.app.PushWindowPoint;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.lriver.LRiverUtil;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class PushWindowExtension implements PushWindowPoint {

    private static transient /* synthetic */ IpChange $ipChange;

    @Override
    public boolean handlePushWindow(Page topPage, String appId, Bundle startParams, Bundle normalStartParams) {
        if (AndroidInstantRuntime.support($ipChange, "58572")) {
            return ((Boolean) $ipChange.ipc$dispatch("58572", new Object[]{this, topPage, appId, startParams, normalStartParams})).booleanValue();
        }
        // The bundle is modified in place, so everyone holding startParams sees the removal;
        // normalStartParams is left untouched.
        if (startParams != null && LRiverUtil.enable("handlerOnPushWindowParam")) {
            // Removing a key that is absent has no effect, so no presence check is needed.
            startParams.remove("titleBarColor");
            startParams.remove("defaultSubTitle");
            startParams.remove("hideMenuButton");
            startParams.remove("showBackButton");
            startParams.remove("navigationBarMenuStyle");
            startParams.remove("channelCode");
            startParams.remove("channelSPM");
            startParams.remove("autoShowGuide");
            RVLogger.d("handlePushWindow", "handlerOnPushWindowParam remove params");
        }
        // false is returned whether or not anything was removed.
        return false;
    }

    /**
     * Apart from the dispatch hook, finalize and initialize do nothing.
     */
    @Override
    public void onFinalized() {
        if (AndroidInstantRuntime.support($ipChange, "58587")) {
            $ipChange.ipc$dispatch("58587", new Object[]{this});
        }
    }

    @Override
    public void onInitialized() {
        if (AndroidInstantRuntime.support($ipChange, "58593")) {
            $ipChange.ipc$dispatch("58593", new Object[]{this});
        }
    }
}
