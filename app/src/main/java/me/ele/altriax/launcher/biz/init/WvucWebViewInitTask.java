/*
 * Calls preloadWebView on the WindowBridge held in BridgeRegistry.windowBridge, as the launcher
 * task named InitWVUCWebViewClInit. runTask gets the bridge from createDelegate and calls it only
 * when it is non-null, so the registry must be filled before this task runs. Each method first
 * asks AndroidInstantRuntime whether $ipChange should take the call and, if so, returns the
 * dispatched result.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.callback.WindowBridge;
import me.ele.altriax.launcher.biz.task.DelegateTask;

public class WvucWebViewInitTask extends DelegateTask<WindowBridge> {
    /**
     * Each method reads it into a local, so the support check and the dispatch use the same
     * instance.
     */
    private static transient IpChange $ipChange;

    public WvucWebViewInitTask(@NonNull String taskName) {
        super(taskName);
    }

    @Nullable
    @Override
    public WindowBridge createDelegate(@NonNull Application application) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "231419")) {
            return (WindowBridge) change.ipc$dispatch("231419", new Object[]{this, application});
        }
        return BridgeRegistry.windowBridge;
    }

    @Override
    public void runTask(@NonNull Application application, @NonNull HashMap map) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "231411")) {
            change.ipc$dispatch("231411", new Object[]{this, application, map});
            return;
        }
        // The map argument is not read; a null bridge ends the run silently.
        WindowBridge task = createDelegate(application);
        if(task!=null) {
            task.preloadWebView();
        }
    }

    /**
     * 这里是实际任务名称
     */
    @Override
    public String taskName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "231433")) {
            return (String) change.ipc$dispatch("231433", new Object[]{this});
        }
        return "InitWVUCWebViewClInit";
    }
}
