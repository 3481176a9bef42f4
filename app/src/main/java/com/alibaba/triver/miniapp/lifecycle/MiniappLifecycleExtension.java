/*
 * Hooks the start of each app to reset render-preload state: the start time is passed to
 * WVRenderPreLoadJob and its worker-registration flag is cleared, so that job sees a fresh start.
 * The init and finalize callbacks have no local body.
 */
package com.alibaba.triver.miniapp.lifecycle;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.point.app.AppStartPoint;
import com.alibaba.triver.miniapp.preload.render.WVRenderPreLoadJob;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class MiniappLifecycleExtension implements AppStartPoint {

    /**
     * Hot-patch hook checked by every method here; when AndroidInstantRuntime.support reports a
     * handler for a method's key, the call is forwarded to it and the local body is skipped.
     */
    private static transient IpChange $ipChange;

    @Override
    public void onAppStart(App app) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "171399")) {
            ipChange.ipc$dispatch("171399", new Object[]{this, app});
            return;
        }
        WVRenderPreLoadJob.setLastAppStartTime(System.currentTimeMillis());
        WVRenderPreLoadJob.setHasRegisterWorker(false);
    }

    @Override
    public void onInitialized() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "171412")) {
            ipChange.ipc$dispatch("171412", new Object[]{this});
        }
    }

    @Override
    public void onFinalized() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "171409")) {
            ipChange.ipc$dispatch("171409", new Object[]{this});
        }
    }
}
