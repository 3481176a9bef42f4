/*
 * Runs one launcher init step that calls handleStop on the ImageLoaderBridge held in
 * BridgeRegistry.imageLoaderBridge. resolveTask reads the field, and execute uses that result to
 * call the bridge only when it is non-null. resolveBridge returns the same object untyped, and
 * getName gives a fixed label. Whenever the patch hook accepts a method's key, the method forwards
 * its call there and returns.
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
import me.ele.altriax.launcher.biz.bridge.entries.ImageLoaderBridge;

public class ImageLoaderInitTask extends InitTask {
    // Hot-patch hook; when a patch is installed, calls are dispatched to it.
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1462930310);
    }

    @Override
    @Nullable
    public Object resolveBridge(@NonNull Application application) {
        // Always gives the same result as resolveTask, since this method has no patch check of its
        // own.
        return resolveTask(application);
    }

    public ImageLoaderInitTask(@NonNull String extraInfo) {
        super(extraInfo);
    }

    @Nullable
    public ImageLoaderBridge resolveTask(@NonNull Application application) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "153917")) {
            return (ImageLoaderBridge) change.ipc$dispatch("153917",
                    new Object[]{this, application});
        }
        return BridgeRegistry.imageLoaderBridge;
    }

    @Override
    public void execute(@NonNull Application application, @NonNull HashMap extra) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "153912")) {
            change.ipc$dispatch("153912", new Object[]{this, application, extra});
            return;
        }
        ImageLoaderBridge bridge;
        bridge = this.resolveTask(application);
        if (bridge != null) {
            // Nothing is returned or recorded here; execute finishes once handleStop returns.
            bridge.handleStop();
        }
    }

    @Override
    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "153922")) {
            return (String) change.ipc$dispatch("153922", new Object[]{this});
        }
        // Label returned on the unpatched path.
        return "InitImageLoader";
    }
}
