/*
 * Calls initEMagex on the bridge in LauncherBridges.eMagexBridge as one named launcher InitTask.
 * This is the same object that InitEMagexDatabaseTask uses for initEMagexDatabase. findBridge
 * returns the field, createDelegate exposes it, and run fetches it before the call. findBridge,
 * getName and run each let the $ipChange hook take the call first.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.base.InitTask;
import me.ele.altriax.launcher.biz.bridge.LauncherBridges;
import me.ele.altriax.launcher.biz.bridge.callback.EMagexBridge;

public class InitEMagexTask extends InitTask {
    private static transient IpChange $ipChange;

    public InitEMagexTask(@NonNull String key) {
        super(key);
    }

    @Nullable
    public EMagexBridge findBridge(@NonNull Application application) {
        IpChange ipChange = $ipChange;
        // The application argument goes only to the hook. The fallback is simply the current
        // static field value.
        return AndroidInstantRuntime.support(ipChange, "152262") ? (EMagexBridge) ipChange.ipc$dispatch("152262", new Object[]{this, application}) : LauncherBridges.eMagexBridge;
    }

    @Override
    public String getName() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "152301") ? (String) ipChange.ipc$dispatch("152301", new Object[]{this}) : "InitEMagex";
    }

    @Override
    @Nullable
    public Object createDelegate(@NonNull Application application) {
        return findBridge(application);
    }

    @Override
    public void run(@NonNull Application application, @NonNull HashMap hashMap) {
        IpChange ipChange = $ipChange;
        // If the hook accepts this key, ipc$dispatch runs in place of the body and the bridge is
        // never looked up.
        if (AndroidInstantRuntime.support(ipChange, "152226")) {
            ipChange.ipc$dispatch("152226", new Object[]{this, application, hashMap});
            return;
        }
        EMagexBridge eMagexBridge = findBridge(application);
        // A null bridge leaves this step as a no-op.
        if (eMagexBridge != null) {
            eMagexBridge.initEMagex();
        }
    }
}
