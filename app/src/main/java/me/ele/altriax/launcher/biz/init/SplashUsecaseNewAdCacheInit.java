/*
 * Startup task that looks up the splash-ad bridge in BridgeRegistry and calls handleStop on it
 * when present, with no effect otherwise; every method first checks whether the IpChange
 * dispatcher should take the call.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.task.InitTask;
import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.entries.SplashAdBridge;

public class SplashUsecaseNewAdCacheInit extends InitTask {
    /**
     * One static dispatcher slot for the class, tested with a different key string in each method.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(767041915);
    }

    @Override
    @Nullable
    public Object resolveBridge(@NonNull Application application) {
        // Same object as getBridge, typed as Object so InitTask can use it without knowing
        // SplashAdBridge.
        return getBridge(application);
    }

    public SplashUsecaseNewAdCacheInit(@NonNull String name) {
        super(name);
    }

    @Nullable
    public SplashAdBridge getBridge(@NonNull Application application) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "154376")) {
            return (SplashAdBridge) ipChange.ipc$dispatch("154376", new Object[]{this, application});
        }
        return BridgeRegistry.splashAdBridge;
    }

    @Override
    public void execute(@NonNull Application application, @NonNull HashMap initHashMap) {
        IpChange ipChange = $ipChange;
        // A taken branch returns after forwarding the call, so handleStop is not invoked locally.
        if (AndroidInstantRuntime.support(ipChange, "154343")) {
            ipChange.ipc$dispatch("154343", new Object[]{this, application, initHashMap});
            return;
        }
        SplashAdBridge bridge = getBridge(application);
        // The bridge is fetched through getBridge, so a redirected lookup also changes what is
        // stopped here.
        if (bridge != null) bridge.handleStop();
    }

    @Override
    public String getName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "154396")) {
            return (String) ipChange.ipc$dispatch("154396", new Object[]{this});
        }
        return "InitSplashUsecaseNewAdCache";
    }
}
