/*
 * Calls initEMagexDatabase on the bridge stored in LauncherBridges.eMagexBridge as one named
 * launcher InitTask. That field is shared with InitEMagexTask, which calls initEMagex instead.
 * findBridge reads the field, createDelegate returns it, and run fetches it before calling.
 * findBridge, getName and run each check the $ipChange hook first.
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

public class InitEMagexDatabaseTask extends InitTask {
    private static transient IpChange $ipChange;

    public InitEMagexDatabaseTask(@NonNull String key) {
        super(key);
    }

    @Nullable
    public EMagexBridge findBridge(@NonNull Application application) {
        IpChange ipChange = $ipChange;
        // The application argument reaches only the hook path. Otherwise the result is the static
        // field as it is now.
        return AndroidInstantRuntime.support(ipChange, "152269") ? (EMagexBridge) ipChange.ipc$dispatch("152269", new Object[]{this, application}) : LauncherBridges.eMagexBridge;
    }

    @Override
    public String getName() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "152292") ? (String) ipChange.ipc$dispatch("152292", new Object[]{this}) : "InitEMagexDatabase";
    }

    @Override
    @Nullable
    public Object createDelegate(@NonNull Application application) {
        return findBridge(application);
    }

    @Override
    public void run(@NonNull Application application, @NonNull HashMap hashMap) {
        IpChange ipChange = $ipChange;
        // A hook that accepts this key replaces the whole body, so the bridge is then not
        // consulted here.
        if (AndroidInstantRuntime.support(ipChange, "152260")) {
            ipChange.ipc$dispatch("152260", new Object[]{this, application, hashMap});
            return;
        }
        EMagexBridge eMagexBridge = findBridge(application);
        // With no bridge, the database step finishes doing nothing.
        if (eMagexBridge != null) {
            eMagexBridge.initEMagexDatabase();
        }
    }
}
