/*
 * Startup task that calls initFoundation on the FoundationBridge in
 * BridgeRegistry.foundationBridge. getHandler reads that static field for both run and
 * createDelegate, so the delegate and the object run calls on come from the same field. run
 * returns without effect if the field is null. Each method first tests the $ipChange hook with
 * AndroidInstantRuntime.support and a key of its own, and when the key is supported it returns the
 * ipc$dispatch result instead.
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

public class FoundationInitTask extends InitTask {
    // Hot-patch hook
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-667611129);
    }

    @Override
    @Nullable
    public Object createDelegate(@NonNull Application application) {
        return getHandler(application);
    }

    public FoundationInitTask(@NonNull String name) {
        super(name);
    }

    @Nullable
    public me.ele.altriax.launcher.biz.bridge.entries.FoundationBridge getHandler(@NonNull Application application) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"154126")) {
            // The cast assumes the dispatched value is a FoundationBridge or null.
            return (me.ele.altriax.launcher.biz.bridge.entries.FoundationBridge) ipChange$.ipc$dispatch("154126", new Object[]{this,application});
        }
        return me.ele.altriax.launcher.biz.bridge.BridgeRegistry.foundationBridge;
    }

    @Override
    public void run(@NonNull Application application, @NonNull HashMap dispatchArgs) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"154095")) {
            ipChange$.ipc$dispatch("154095", new Object[]{this,application,dispatchArgs});
            return;
        }
        // The bridge is looked up on every run rather than kept from createDelegate.
        me.ele.altriax.launcher.biz.bridge.entries.FoundationBridge bridge = this.getHandler(application);
        if (bridge == null) {
            return;
        }
        bridge.initFoundation();
    }

    @Override
    public String getName() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"154142")) {
            return (String) ipChange$.ipc$dispatch("154142", new Object[]{this});
        }
        // Label returned when the hook does not take over.
        return "InitFoundation";
    }
}
