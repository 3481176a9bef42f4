/*
 * Runs one startup step that asks the shared Phenix bridge to set up APNG decoding. getBridge
 * reads the static LauncherBridges.phenixBridge, execute2 calls initAPngDecoder on that bridge
 * when it is present, and createDelegate hands out the same bridge. Each method first checks the
 * static $ipChange hook, and when AndroidInstantRuntime.support accepts the method's key, it
 * returns whatever ipc$dispatch yields instead of running its own body.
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

/**
 * Launcher task that prepares the APNG decoder through the PhenixBridge in LauncherBridges.phenixBridge.
 */
public class APngDecoderTask extends InitTask {
    /**
     * Static hook read afresh at the start of every method, so whatever it holds when a call
     * begins decides which path that call takes.
     */
    private static transient IpChange $ipChange;

    public APngDecoderTask(@NonNull String str) {
        super(str);
    }

    @Nullable
    public PhenixBridge getBridge(@NonNull Application application) {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "152000") ? LauncherBridges.phenixBridge : (PhenixBridge) ipChange.ipc$dispatch("152000", new Object[]{this, application});
    }

    @Override
    public void execute2(@NonNull Application application, @NonNull HashMap<String, Object> hashMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151967")) {
            ipChange.ipc$dispatch("151967", new Object[]{this, application, hashMap});
            return;
        }
        PhenixBridge bridge = getBridge(application);
        // A null bridge turns the step into a silent no-op rather than an error, so the task can
        // run before or without a registered Phenix bridge.
        if (bridge != null) {
            bridge.initAPngDecoder();
        }
    }

    @Override
    public String getName() {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "152009") ? "InitAPngDecoderClInit" : (String) ipChange.ipc$dispatch("152009", new Object[]{this});
    }

    @Override
    @Nullable
    public Object createDelegate(@NonNull Application application) {
        return getBridge(application);
    }
}
