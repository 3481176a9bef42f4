/*
 * Calls initDisplayFlexNodeClass on the bridge held in LauncherBridges.displayNodeBridge as one
 * named launcher InitTask. findBridge and createDelegate both yield that object, and run fetches
 * it before making the call. The same field serves InitDisplayNodeClInitTask, which calls
 * initDisplayNodeClass on it instead. Each of findBridge, getName and run first yields to the
 * $ipChange hook.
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
import me.ele.altriax.launcher.biz.bridge.callback.DisplayNodeBridge;

public class InitDisplayFlexNodeClInitTask extends InitTask {
    private static transient IpChange $ipChange;

    public InitDisplayFlexNodeClInitTask(@NonNull String key) {
        super(key);
    }

    @Nullable
    public DisplayNodeBridge findBridge(@NonNull Application application) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "152451") ? (DisplayNodeBridge) ipChange.ipc$dispatch("152451", new Object[]{this, application}) : LauncherBridges.displayNodeBridge;
    }

    @Override
    public String getName() {
        IpChange ipChange = $ipChange;
        // Without the hook, this override of InitTask's getName returns this fixed label.
        return AndroidInstantRuntime.support(ipChange, "152467") ? (String) ipChange.ipc$dispatch("152467", new Object[]{this}) : "InitDisplayFlexNodeClInit";
    }

    @Override
    @Nullable
    public Object createDelegate(@NonNull Application application) {
        // The delegate is the bridge itself, so it is null whenever findBridge yields null.
        return findBridge(application);
    }

    @Override
    public void run(@NonNull Application application, @NonNull HashMap hashMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "152425")) {
            ipChange.ipc$dispatch("152425", new Object[]{this, application, hashMap});
            return;
        }
        DisplayNodeBridge displayNodeBridge = findBridge(application);
        if (displayNodeBridge != null) {
            displayNodeBridge.initDisplayFlexNodeClass();
        }
    }
}
