/*
 * Calls initDisplayNodeClass on the bridge in LauncherBridges.displayNodeBridge as one named
 * launcher InitTask. It shares that field with InitDisplayFlexNodeClInitTask, which calls
 * initDisplayFlexNodeClass on it instead. findBridge and createDelegate hand out the bridge, and
 * run fetches it again before calling. findBridge, getName and run each give the $ipChange hook
 * the first chance to handle the call.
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

public class InitDisplayNodeClInitTask extends InitTask {
    private static transient IpChange $ipChange;

    public InitDisplayNodeClInitTask(@NonNull String key) {
        super(key);
    }

    @Nullable
    public DisplayNodeBridge findBridge(@NonNull Application application) {
        IpChange ipChange = $ipChange;
        // The application argument is passed only to the hook. The fallback path returns the
        // static field unchanged.
        return AndroidInstantRuntime.support(ipChange, "152125") ? (DisplayNodeBridge) ipChange.ipc$dispatch("152125", new Object[]{this, application}) : LauncherBridges.displayNodeBridge;
    }

    @Override
    public String getName() {
        IpChange ipChange = $ipChange;
        // Without the hook, this literal is returned exactly as written, spelling included.
        return AndroidInstantRuntime.support(ipChange, "152144") ? (String) ipChange.ipc$dispatch("152144", new Object[]{this}) : "InitDiaplayNodeClInit";
    }

    @Override
    @Nullable
    public Object createDelegate(@NonNull Application application) {
        return findBridge(application);
    }

    @Override
    public void run(@NonNull Application application, @NonNull HashMap hashMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "152099")) {
            ipChange.ipc$dispatch("152099", new Object[]{this, application, hashMap});
            return;
        }
        DisplayNodeBridge displayNodeBridge = findBridge(application);
        // A null bridge makes this step a no-op.
        if (displayNodeBridge != null) {
            displayNodeBridge.initDisplayNodeClass();
        }
    }
}
