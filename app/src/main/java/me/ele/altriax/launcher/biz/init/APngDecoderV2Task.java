/*
 * Runs the second-version APNG decoder step, which is kept apart from the first version by its own
 * bridge field (LauncherBridges.phenixV2Bridge), its own method (initAPngDecoderV2) and its own
 * task name. execute2 fetches the bridge through getBridge and calls it only when it is non-null,
 * and createDelegate returns that same bridge. Every method first asks
 * AndroidInstantRuntime.support whether $ipChange takes its key, and if so it returns the
 * ipc$dispatch result in place of the local body.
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

/**
 * V2 variant of the APNG decoder task. It uses a separate LauncherBridges.phenixV2Bridge bridge and its
 * own task name.
 */
public class APngDecoderV2Task extends InitTask {
    private static transient IpChange $ipChange;

    public APngDecoderV2Task(@NonNull String str) {
        super(str);
    }

    /**
     * Returns whatever the static field holds at call time, so a bridge stored after this task was
     * constructed is still picked up.
     */
    @Nullable
    public PhenixV2Bridge getBridge(@NonNull Application application) {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "152058") ? LauncherBridges.phenixV2Bridge : (PhenixV2Bridge) ipChange.ipc$dispatch("152058", new Object[]{this, application});
    }

    @Override
    public void execute2(@NonNull Application application, @NonNull HashMap<String, Object> hashMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "152032")) {
            ipChange.ipc$dispatch("152032", new Object[]{this, application, hashMap});
            return;
        }
        PhenixV2Bridge bridge = getBridge(application);
        if (bridge != null) {
            bridge.initAPngDecoderV2();
        }
    }

    @Override
    public String getName() {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "152079") ? "InitAPngDecoderClInitV2" : (String) ipChange.ipc$dispatch("152079", new Object[]{this});
    }

    @Override
    @Nullable
    public Object createDelegate(@NonNull Application application) {
        // Goes through getBridge, so on the local path the delegate is the very object execute2
        // would act on at that moment.
        return getBridge(application);
    }
}
