/*
 * Runs the startup step that initialises ZCache through the bridge stored in
 * LauncherBridges.zCache. execute2 gets the bridge from getBridge and calls initZCache only when
 * it is non-null, and createDelegate returns that same bridge. Each method first checks
 * AndroidInstantRuntime.support for its key on the static $ipChange hook, and when the check
 * passes it returns the ipc$dispatch result in place of its own body.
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
import me.ele.altriax.launcher.biz.bridge.callback.ZCacheBridge;

public class ZCacheTask extends InitTask {
    private static transient IpChange $ipChange;

    public ZCacheTask(@NonNull String str) {
        super(str);
    }

    /**
     * The static field is read on each call, so the returned bridge follows any later change to
     * LauncherBridges.zCache.
     */
    @Nullable
    public ZCacheBridge getBridge(@NonNull Application application) {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "152473") ? LauncherBridges.zCache : (ZCacheBridge) ipChange.ipc$dispatch("152473", new Object[]{this, application});
    }

    @Override
    public void execute2(@NonNull Application application, @NonNull HashMap<String, Object> hashMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "152459")) {
            ipChange.ipc$dispatch("152459", new Object[]{this, application, hashMap});
            return;
        }
        // A null bridge skips the initialisation without raising an error.
        ZCacheBridge bridge = getBridge(application);
        if (bridge != null) {
            bridge.initZCache();
        }
    }

    @Override
    public String getName() {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "152496") ? "InitZCache" : (String) ipChange.ipc$dispatch("152496", new Object[]{this});
    }

    @Override
    @Nullable
    public Object createDelegate(@NonNull Application application) {
        // Same source as execute2, so the delegate is the bridge that step would use.
        return getBridge(application);
    }
}
