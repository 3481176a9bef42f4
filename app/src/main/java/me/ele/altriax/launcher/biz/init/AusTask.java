/*
 * Runs AUS setup at launch by calling onAus on the static LauncherBridges.ausBridge. execute2
 * fetches the bridge through getBridge and does nothing when it is null, and createDelegate
 * returns that same lookup. Every method first asks AndroidInstantRuntime.support whether
 * $ipChange handles its key. When it does, the method returns through ipc$dispatch with this and
 * the arguments.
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
import me.ele.altriax.launcher.biz.bridge.callback.AusBridge;

/**
 * Launcher task that runs AUS setup through the LauncherBridges.ausBridge bridge.
 */
public class AusTask extends InitTask {
    private static transient IpChange $ipChange;

    public AusTask(@NonNull String str) {
        super(str);
    }

    @Nullable
    public AusBridge getBridge(@NonNull Application application) {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "152331") ? LauncherBridges.ausBridge : (AusBridge) ipChange.ipc$dispatch("152331", new Object[]{this, application});
    }

    @Override
    public void execute2(@NonNull Application application, @NonNull HashMap<String, Object> hashMap) {
        IpChange ipChange = $ipChange;
        // The dispatch path returns early, so onAus is not called in that case.
        if (AndroidInstantRuntime.support(ipChange, "152314")) {
            ipChange.ipc$dispatch("152314", new Object[]{this, application, hashMap});
            return;
        }
        AusBridge bridge = getBridge(application);
        // A null bridge makes the run a quiet no-op.
        if (bridge != null) {
            bridge.onAus();
        }
    }

    @Override
    public String getName() {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "152359") ? "InitAUS" : (String) ipChange.ipc$dispatch("152359", new Object[]{this});
    }

    @Override
    @Nullable
    public Object createDelegate(@NonNull Application application) {
        return getBridge(application);
    }
}
