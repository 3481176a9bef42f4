/*
 * Runs the native-library download step at launch by calling onDownloadSo on
 * LauncherBridges.downloadSoFileBridge. findBridge reads that static field on every call.
 * createDelegate returns the same value, and run calls the bridge only when it has been assigned,
 * so with no bridge nothing is downloaded here.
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
import me.ele.altriax.launcher.biz.bridge.callback.DownloadSoFileBridge;

public class InitDownloadSoFileTask extends InitTask {
    /**
     * Static hook: when support reports true for a method id, findBridge, getName and run return
     * ipc$dispatch's result instead of their own.
     */
    private static transient IpChange $ipChange;

    public InitDownloadSoFileTask(@NonNull String key) {
        super(key);
    }

    @Nullable
    public DownloadSoFileBridge findBridge(@NonNull Application application) {
        IpChange ipChange = $ipChange;
        // Hook result, or else the live downloadSoFileBridge field, null allowed.
        return AndroidInstantRuntime.support(ipChange, "152188") ? (DownloadSoFileBridge) ipChange.ipc$dispatch("152188", new Object[]{this, application}) : LauncherBridges.downloadSoFileBridge;
    }

    @Override
    public String getName() {
        IpChange ipChange = $ipChange;
        // Task name returned when the hook does not handle the call.
        return AndroidInstantRuntime.support(ipChange, "152221") ? (String) ipChange.ipc$dispatch("152221", new Object[]{this}) : "InitDownloadSoFile";
    }

    @Override
    @Nullable
    public Object createDelegate(@NonNull Application application) {
        // No separate hook check here; findBridge performs it.
        return findBridge(application);
    }

    @Override
    public void run(@NonNull Application application, @NonNull HashMap hashMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "152154")) {
            ipChange.ipc$dispatch("152154", new Object[]{this, application, hashMap});
            return;
        }
        DownloadSoFileBridge downloadSoFileBridge = findBridge(application);
        // Null check keeps the launch step from throwing when the bridge is unset.
        if (downloadSoFileBridge != null) {
            downloadSoFileBridge.onDownloadSo();
        }
    }
}
