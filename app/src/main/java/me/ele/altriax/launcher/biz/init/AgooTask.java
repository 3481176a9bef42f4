/*
 * Triggers Agoo startup from a launcher task by calling onAgoo on the static
 * LauncherBridges.agooBridge. getBridge is the lookup shared by execute2, which invokes the bridge
 * only when it is non-null, and createDelegate, which returns it as is. Every method hands control
 * to $ipChange's ipc$dispatch, and skips its body, when AndroidInstantRuntime.support accepts its
 * key.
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
import me.ele.altriax.launcher.biz.bridge.callback.AgooBridge;

/**
 * Launcher task that initialises Agoo through the LauncherBridges.agooBridge bridge.
 */
public class AgooTask extends InitTask {
    private static transient IpChange $ipChange;

    public AgooTask(@NonNull String str) {
        super(str);
    }

    @Nullable
    public AgooBridge getBridge(@NonNull Application application) {
        // The Application argument goes only to the dispatcher; the default path reads the static
        // field.
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "151876") ? LauncherBridges.agooBridge : (AgooBridge) ipChange.ipc$dispatch("151876", new Object[]{this, application});
    }

    @Override
    public void execute2(@NonNull Application application, @NonNull HashMap<String, Object> hashMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151865")) {
            ipChange.ipc$dispatch("151865", new Object[]{this, application, hashMap});
            return;
        }
        AgooBridge bridge = getBridge(application);
        // With no registered bridge, onAgoo is not called and no error surfaces.
        if (bridge != null) {
            bridge.onAgoo();
        }
    }

    @Override
    public String getName() {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "151886") ? "InitAgoo" : (String) ipChange.ipc$dispatch("151886", new Object[]{this});
    }

    @Override
    @Nullable
    public Object createDelegate(@NonNull Application application) {
        return getBridge(application);
    }
}
