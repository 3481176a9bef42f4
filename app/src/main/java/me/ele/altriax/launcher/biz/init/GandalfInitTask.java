/*
 * Startup task that calls initGandalf on the GandalfBridge in BridgeRegistry.gandalfBridge, the
 * same field GandalfAsyncInitTask reads before calling handleStart. getHandler does the lookup for
 * both run and createDelegate; when the field is null, run returns early and createDelegate yields
 * null. Every method first asks AndroidInstantRuntime whether the $ipChange hook supports its key
 * and, if it does, returns what ipc$dispatch produces.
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

public class GandalfInitTask extends InitTask {
    // Hot-patch hook
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1328559945);
    }

    @Override
    @Nullable
    public Object createDelegate(@NonNull Application application) {
        return getHandler(application);
    }

    public GandalfInitTask(@NonNull String name) {
        super(name);
    }

    @Nullable
    public me.ele.altriax.launcher.biz.bridge.entries.GandalfBridge getHandler(@NonNull Application application) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"154145")) {
            return (me.ele.altriax.launcher.biz.bridge.entries.GandalfBridge) ipChange$.ipc$dispatch("154145", new Object[]{this,application});
        }
        // The field is read on each call, so the result follows its current value.
        return me.ele.altriax.launcher.biz.bridge.BridgeRegistry.gandalfBridge;
    }

    @Override
    public void run(@NonNull Application application, @NonNull HashMap dispatchArgs) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"154136")) {
            ipChange$.ipc$dispatch("154136", new Object[]{this,application,dispatchArgs});
            return;
        }
        me.ele.altriax.launcher.biz.bridge.entries.GandalfBridge bridge = this.getHandler(application);
        if (bridge == null) {
            // An unset bridge ends run here without an exception.
            return;
        }
        bridge.initGandalf();
    }

    @Override
    public String getName() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"154158")) {
            return (String) ipChange$.ipc$dispatch("154158", new Object[]{this});
        }
        // Fixed name returned unless the hook dispatch handles the call.
        return "InitGandalf";
    }
}
