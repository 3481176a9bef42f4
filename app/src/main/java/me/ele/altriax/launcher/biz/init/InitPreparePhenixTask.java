/*
 * Init task that calls preparePhenix on LauncherBridges.phenixBridge and does nothing when that
 * field is null. Its delegate and the target of execute both come from getPreparePhenixTask, so
 * they are the same object unless the field changes between calls.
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
import me.ele.altriax.launcher.biz.bridge.callback.PhenixBridge;

public class InitPreparePhenixTask extends InitTask {
    private static transient IpChange $ipChange;

    public InitPreparePhenixTask(@NonNull String str) {
        super(str);
    }

    @Override // me.ele.altriax.launcher.biz.base.InitTask
    public String getName() {
        IpChange ipChange = $ipChange;
        // On the hook path, the cast requires that whatever $ipChange dispatches for this key is a
        // String; otherwise a ClassCastException is thrown here.
        if (AndroidInstantRuntime.support(ipChange, "151944")) {
            return (String) ipChange.ipc$dispatch("151944", new Object[]{this});
        }
        return "InitPreparePhenix";
    }

    @Override // me.ele.altriax.launcher.biz.base.InitTask
    @Nullable
    public Object createDelegate(@NonNull Application application) {
        // The delegate is the bridge or null; no fallback object is created.
        return getPreparePhenixTask(application);
    }

    @Override // me.ele.altriax.launcher.biz.base.InitTask
    public void execute(@NonNull Application application, @NonNull HashMap hashMap) {
        PhenixBridge preparePhenixTask;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151905")) {
            ipChange.ipc$dispatch("151905", new Object[]{this, application, hashMap});
        } else if ((preparePhenixTask = getPreparePhenixTask(application)) != null) {
            // The V2 task uses the same method name, but here it is invoked on PhenixBridge rather
            // than PhenixV2Bridge.
            preparePhenixTask.preparePhenix();
        }
    }

    @Nullable
    public PhenixBridge getPreparePhenixTask(@NonNull Application application) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151931")) {
            return (PhenixBridge) ipChange.ipc$dispatch("151931", new Object[]{this, application});
        }
        return LauncherBridges.phenixBridge;
    }
}
