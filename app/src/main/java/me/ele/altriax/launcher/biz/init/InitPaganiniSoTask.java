/*
 * Startup task that fetches the PaganiniSoBridge stored in LauncherBridges.paganiniSoBridge and
 * calls initPaganiniSo on it if it is set. Both execute and createDelegate obtain the bridge
 * through resolveBridge, so the delegate handed out is the same object the task initialises, read
 * from the static field at call time. Each of resolveBridge, execute and getName first asks the
 * patch hook whether it replaces that method's body.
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
import me.ele.altriax.launcher.biz.bridge.entries.PaganiniSoBridge;

public class InitPaganiniSoTask extends InitTask {
    // Patch hook; when set, calls are dispatched to the patched implementation
    private static transient IpChange $ipChange;

    public InitPaganiniSoTask(@NonNull String name) {
        super(name);
    }

    /**
     * Reads the static field at call time, so a bridge assigned after this task was constructed is
     * still picked up; null means the field is unset.
     */
    @Nullable
    public PaganiniSoBridge resolveBridge(@NonNull Application application) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"151906")) {
            return (PaganiniSoBridge) change.ipc$dispatch("151906",new Object[]{this,application});
        }
        return LauncherBridges.paganiniSoBridge;
    }

    @Override
    public void execute(@NonNull Application application, @NonNull HashMap sharedMap) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"151896")) {
            change.ipc$dispatch("151896",new Object[]{this,application,sharedMap});
            return;
        }
        // The local path does not read sharedMap; it is only handed to a patched body.
        PaganiniSoBridge paganiniSoBridge = resolveBridge(application);
        if (paganiniSoBridge != null) {
            paganiniSoBridge.initPaganiniSo();
        }
    }

    @Nullable
    @Override
    public Object createDelegate(@NonNull Application application) {
        return resolveBridge(application);
    }

    @Override
    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"151929")) {
            return (String) change.ipc$dispatch("151929",new Object[]{this});
        }
        return "InitPaganiniSo";
    }
}
