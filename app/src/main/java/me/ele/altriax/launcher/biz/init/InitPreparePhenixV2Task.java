/*
 * Init task that runs preparePhenix on the PhenixV2Bridge found in LauncherBridges.phenixV2Bridge.
 * It parallels the PhenixBridge task but reads a separate field, so either bridge can be
 * registered without the other. When the bridge is missing, execute returns without effect.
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
import me.ele.altriax.launcher.biz.bridge.callback.PhenixV2Bridge;

public class InitPreparePhenixV2Task extends InitTask {
    /**
     * Static and transient, so it is shared by all instances and left out of Java serialization.
     * Each method consults it before running its own logic.
     */
    private static transient IpChange $ipChange;

    public InitPreparePhenixV2Task(@NonNull String str) {
        super(str);
    }

    @Override // me.ele.altriax.launcher.biz.base.InitTask
    public String getName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "152352")) {
            return (String) ipChange.ipc$dispatch("152352", new Object[]{this});
        }
        return "InitPreparePhenixV2";
    }

    @Override // me.ele.altriax.launcher.biz.base.InitTask
    @Nullable
    public Object createDelegate(@NonNull Application application) {
        // Returns the same object execute would act on, which may be null.
        return getPreparePhenixV2Task(application);
    }

    @Override // me.ele.altriax.launcher.biz.base.InitTask
    public void execute(@NonNull Application application, @NonNull HashMap hashMap) {
        PhenixV2Bridge preparePhenixV2Task;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "152316")) {
            ipChange.ipc$dispatch("152316", new Object[]{this, application, hashMap});
        } else if ((preparePhenixV2Task = getPreparePhenixV2Task(application)) != null) {
            // PhenixV2Bridge exposes the same preparePhenix name as PhenixBridge; only the bridge
            // type and the field differ.
            preparePhenixV2Task.preparePhenix();
        }
    }

    @Nullable
    public PhenixV2Bridge getPreparePhenixV2Task(@NonNull Application application) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "152326")) {
            return (PhenixV2Bridge) ipChange.ipc$dispatch("152326", new Object[]{this, application});
        }
        // The Application is not used to pick the bridge; the argument is used only when
        // forwarding through the hook.
        return LauncherBridges.phenixV2Bridge;
    }
}
