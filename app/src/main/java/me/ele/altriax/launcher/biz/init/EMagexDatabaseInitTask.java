/*
 * Startup task that takes the bridge from BridgeRegistry.eMagexBridge and calls handleError on it.
 * EMagexInitTask reads the same registry field but calls handleStop, so the two tasks act on
 * whatever object that field holds through different entry points. getHandler is the single lookup
 * used by run and createDelegate, and a null field turns run into a no-op. Each method defers to
 * ipc$dispatch when the $ipChange hook supports its key.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.base.InitTask;

public class EMagexDatabaseInitTask extends InitTask {
    // Hot-patch hook
    private static transient IpChange $ipChange;

    static {
        // Runs once at class initialization, passing ReportUtil a fixed value tied to this class.
        ReportUtil.addClassCallTime(-1993509424);
    }

    @Override
    @Nullable
    public Object createDelegate(@NonNull Application application) {
        return getHandler(application);
    }

    public EMagexDatabaseInitTask(@NonNull String name) {
        super(name);
    }

    @Nullable
    public me.ele.altriax.launcher.biz.bridge.entries.EMagexBridge getHandler(@NonNull Application application) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"154290")) {
            return (me.ele.altriax.launcher.biz.bridge.entries.EMagexBridge) ipChange$.ipc$dispatch("154290", new Object[]{this,application});
        }
        return me.ele.altriax.launcher.biz.bridge.BridgeRegistry.eMagexBridge;
    }

    @Override
    public void run(@NonNull Application application, @NonNull HashMap dispatchArgs) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"154282")) {
            ipChange$.ipc$dispatch("154282", new Object[]{this,application,dispatchArgs});
            return;
        }
        me.ele.altriax.launcher.biz.bridge.entries.EMagexBridge bridge = this.getHandler(application);
        if (bridge == null) {
            return;
        }
        // handleError is the only bridge call this task makes.
        bridge.handleError();
    }

    @Override
    public String getName() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"154294")) {
            return (String) ipChange$.ipc$dispatch("154294", new Object[]{this});
        }
        return "InitEMagexDatabase";
    }
}
