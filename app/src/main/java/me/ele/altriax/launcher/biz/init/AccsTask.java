/*
 * Triggers ACCS startup from a named launcher task by calling onAccs on
 * LauncherBridges.accsBridge. execute2 fetches the bridge through getBridge and skips the call
 * when it is null, and createDelegate returns the same lookup. Each method first checks
 * AndroidInstantRuntime.support for its key on $ipChange. If the key is supported, the method
 * forwards this and its arguments to ipc$dispatch and returns that result.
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
import me.ele.altriax.launcher.biz.bridge.callback.AccsBridge;

/**
 * Launcher task that initialises ACCS through the LauncherBridges.accsBridge bridge.
 */
public class AccsTask extends InitTask {
    private static transient IpChange $ipChange;

    public AccsTask(@NonNull String str) {
        super(str);
    }

    @Nullable
    public AccsBridge getBridge(@NonNull Application application) {
        // Reading the static field once means the check and the dispatch cannot see different
        // values.
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "152094") ? LauncherBridges.accsBridge : (AccsBridge) ipChange.ipc$dispatch("152094", new Object[]{this, application});
    }

    @Override
    public void execute2(@NonNull Application application, @NonNull HashMap<String, Object> hashMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "152074")) {
            ipChange.ipc$dispatch("152074", new Object[]{this, application, hashMap});
            return;
        }
        AccsBridge bridge = getBridge(application);
        // With a null bridge nothing runs and execute2 returns normally.
        if (bridge != null) {
            bridge.onAccs();
        }
    }

    @Override
    public String getName() {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "152113") ? "InitAccs" : (String) ipChange.ipc$dispatch("152113", new Object[]{this});
    }

    @Override
    @Nullable
    public Object createDelegate(@NonNull Application application) {
        return getBridge(application);
    }
}
