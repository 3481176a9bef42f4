/*
 * A singleton hooked into the APM launcher that, when a launch duration is reported, marks the
 * home page cache render as done and announces it. notifyRenderFinish can also be called directly.
 * It acts only while HomePageState.cacheRenderDone is not TRUE. It ends three launcher trace
 * spans, sets the flag, then sends the CACHE_RENDER_FINISH action through LocalBroadcastManager on
 * the application context.
 */
package me.ele.homepage.load;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.taobao.monitor.APMLauncher;
import com.taobao.monitor.procedure.IProcedure;
import com.taobao.monitor.procedure.ProcedureImpl;
import com.taobao.monitor.procedure.ProcedureProxy;

import me.ele.base.BaseApplication;
import me.ele.homepage.HomePageState;
import me.ele.homepage.utils.HomePageTrace;
import me.ele.homepage.utils.Log;

public class ApmDurationCallback implements APMLauncher.OnLaunchDurationCallback {

    private static final String TAG = "ApmDurationCallback";

    public static ApmDurationCallback getInstance() {
        return InstanceHolder.instance;
    }

    private ApmDurationCallback() {
    }

    private static class InstanceHolder {
        private static final ApmDurationCallback instance = new ApmDurationCallback();
    }

    @Override
    public void onFinish(IProcedure procedure, long launchDuration, long startDuration) {
        Object pageName = null;

        try {
            // Unwraps the proxy to read the "firstPageName" property. Any cast or lookup failure
            // is swallowed and leaves pageName null, which is only logged.
            pageName = ((ProcedureImpl) ((ProcedureProxy) procedure).base()).value().properties().get("firstPageName");
        } catch (Throwable ignored) {
        }

        notifyRenderFinish(pageName);
    }

    public static void notifyRenderFinish(Object pageName) {
        Boolean alreadyCacheRendered = HomePageState.cacheRenderDone.getValue();

        Log.i(TAG, "doRenderFinish, pageName: %s", pageName);

        // Once the flag is TRUE, later calls from either the APM callback or ApplicationLifecycle2
        // only log, so the spans end and the broadcast goes out once per flag reset.
        if (Boolean.TRUE.equals(alreadyCacheRendered)) {
            return;
        }

        HomePageTrace.launcher().end("preloadStart_apmFinishCache");
        HomePageTrace.launcher().end("pageCreate_apmFinishCache");
        HomePageTrace.launcher().end("page_setData_apmFinishCache");

        // The flag is set before the broadcast, so a receiver that reads cacheRenderDone already
        // sees true.
        HomePageState.cacheRenderDone.setValue(true);
        Intent intent = new Intent();
        intent.setAction("me.ele.homepage.action.CACHE_RENDER_FINISH");
        LocalBroadcastManager.getInstance(BaseApplication.get()).sendBroadcast(intent);
    }

}
