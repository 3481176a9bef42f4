/*
 * Runs the Dnt launch step by calling onDnt on LauncherBridges.dntBridge. findBridge reads that
 * static field on every call, so a later assignment is seen. createDelegate returns the same
 * object, and run invokes it only when it is non-null.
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
import me.ele.altriax.launcher.biz.bridge.callback.DntBridge;

public class InitDntTask extends InitTask {
    /**
     * Static hook; when support reports true for a method's id, ipc$dispatch produces the method's
     * result.
     */
    private static transient IpChange $ipChange;

    public InitDntTask(@NonNull String key) {
        super(key);
    }

    @Nullable
    public DntBridge findBridge(@NonNull Application application) {
        IpChange ipChange = $ipChange;
        // Hook result, else the live dntBridge field, null allowed.
        return AndroidInstantRuntime.support(ipChange, "152468") ? (DntBridge) ipChange.ipc$dispatch("152468", new Object[]{this, application}) : LauncherBridges.dntBridge;
    }

    @Override
    public String getName() {
        IpChange ipChange = $ipChange;
        // Default task name, upper-case as written.
        return AndroidInstantRuntime.support(ipChange, "152475") ? (String) ipChange.ipc$dispatch("152475", new Object[]{this}) : "InitDNT";
    }

    @Override
    @Nullable
    public Object createDelegate(@NonNull Application application) {
        // Delegate is the bridge itself, possibly null.
        return findBridge(application);
    }

    @Override
    public void run(@NonNull Application application, @NonNull HashMap hashMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "152462")) {
            ipChange.ipc$dispatch("152462", new Object[]{this, application, hashMap});
            return;
        }
        DntBridge dntBridge = findBridge(application);
        // Prevents a NullPointerException when no Dnt bridge has been set.
        if (dntBridge != null) {
            dntBridge.onDnt();
        }
    }
}
