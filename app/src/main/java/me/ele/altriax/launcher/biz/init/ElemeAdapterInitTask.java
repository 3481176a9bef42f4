/*
 * Startup task that calls initAdapter on the ElemeAdapterBridge stored in
 * BridgeRegistry.elemeAdapterBridge. getHandler is the one place the registry is read:
 * createDelegate returns its result directly, and run uses it to make the single bridge call. When
 * the field is null, createDelegate yields null and run returns early. Every method is fronted by
 * a $ipChange check that routes the call through ipc$dispatch when AndroidInstantRuntime supports
 * its key.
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

public class ElemeAdapterInitTask extends InitTask {
    // Hot-patch hook
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1353580019);
    }

    @Override
    @Nullable
    public Object createDelegate(@NonNull Application application) {
        return getHandler(application);
    }

    public ElemeAdapterInitTask(@NonNull String name) {
        super(name);
    }

    @Nullable
    public me.ele.altriax.launcher.biz.bridge.entries.ElemeAdapterBridge getHandler(@NonNull Application application) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"154133")) {
            // The array holds this followed by application, matching the method's receiver and
            // parameter.
            return (me.ele.altriax.launcher.biz.bridge.entries.ElemeAdapterBridge) ipChange$.ipc$dispatch("154133", new Object[]{this,application});
        }
        // The field is not cached here, so each call reflects its value at that moment.
        return me.ele.altriax.launcher.biz.bridge.BridgeRegistry.elemeAdapterBridge;
    }

    @Override
    public void run(@NonNull Application application, @NonNull HashMap dispatchArgs) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"154092")) {
            ipChange$.ipc$dispatch("154092", new Object[]{this,application,dispatchArgs});
            return;
        }
        me.ele.altriax.launcher.biz.bridge.entries.ElemeAdapterBridge bridge = this.getHandler(application);
        if (bridge == null) {
            return;
        }
        bridge.initAdapter();
    }

    @Override
    public String getName() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"154176")) {
            return (String) ipChange$.ipc$dispatch("154176", new Object[]{this});
        }
        return "InitElemeAdapter";
    }
}
