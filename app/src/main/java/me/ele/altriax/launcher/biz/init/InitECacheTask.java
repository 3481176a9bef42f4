/*
 * Runs the ECache launch step by calling onCache on LauncherBridges.eCacheBridge. findBridge reads
 * that static field each call, createDelegate returns the same object, and run invokes it only
 * when the field is set. An unset bridge makes the step a no-op.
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
import me.ele.altriax.launcher.biz.bridge.callback.ECacheBridge;

public class InitECacheTask extends InitTask {
    /**
     * Static hook shared by instances; its check comes before the bodies of findBridge, getName
     * and run.
     */
    private static transient IpChange $ipChange;

    public InitECacheTask(@NonNull String key) {
        super(key);
    }

    @Nullable
    public ECacheBridge findBridge(@NonNull Application application) {
        IpChange ipChange = $ipChange;
        // Dispatch result when the hook handles this id, otherwise the current eCacheBridge field,
        // null allowed.
        return AndroidInstantRuntime.support(ipChange, "152480") ? (ECacheBridge) ipChange.ipc$dispatch("152480", new Object[]{this, application}) : LauncherBridges.eCacheBridge;
    }

    @Override
    public String getName() {
        IpChange ipChange = $ipChange;
        // Default task name.
        return AndroidInstantRuntime.support(ipChange, "152502") ? (String) ipChange.ipc$dispatch("152502", new Object[]{this}) : "InitECache";
    }

    @Override
    @Nullable
    public Object createDelegate(@NonNull Application application) {
        // No hook check of its own; findBridge covers it.
        return findBridge(application);
    }

    @Override
    public void run(@NonNull Application application, @NonNull HashMap hashMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "152458")) {
            ipChange.ipc$dispatch("152458", new Object[]{this, application, hashMap});
            return;
        }
        ECacheBridge eCacheBridge = findBridge(application);
        // Null check avoids a NullPointerException when no ECache bridge was assigned.
        if (eCacheBridge != null) {
            eCacheBridge.onCache();
        }
    }
}
