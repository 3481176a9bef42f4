/*
 * Calls handleError on the LaunchEndBridge registered in BridgeRegistry.launchEndBridge when the
 * lightweight launch-end init step runs. getTask is the single lookup used by both execute and
 * createDelegate, so the object returned as delegate is the same one execute acts on at that
 * moment. When the registry field is null, execute ends without side effects and createDelegate
 * yields null. $ipChange can take over each method under that method's own key before any local
 * code runs.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.base.InitTask;
import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.entries.LaunchEndBridge;

public class LaunchEndLightweightInitTask extends InitTask {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1872590335);
    }

    public LaunchEndLightweightInitTask(@NonNull String str) {
        super(str);
    }

    @Override
    public void execute(@NonNull Application application, @NonNull HashMap hashMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "154247")) {
            ipChange.ipc$dispatch("154247", new Object[]{this, application, hashMap});
            return;
        }
        // The bridge is looked up on every execute and createDelegate call rather than kept in a
        // field.
        LaunchEndBridge task = getTask(application);
        // The null check lets this step run before any bridge has been registered without
        // throwing.
        if (task != null) {
            task.handleError();
        }
    }

    @Override
    @Nullable
    public Object createDelegate(@NonNull Application application) {
        return getTask(application);
    }

    @Nullable
    public LaunchEndBridge getTask(@NonNull Application application) {
        IpChange ipChange = $ipChange;
        // The delegated result is cast to LaunchEndBridge, so a handler must return that type or
        // null, or the cast throws ClassCastException.
        return AndroidInstantRuntime.support(ipChange, "154268") ? (LaunchEndBridge) ipChange.ipc$dispatch("154268", new Object[]{this, application}) : BridgeRegistry.launchEndBridge;
    }

    @Override
    public String getName() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "154293") ? (String) ipChange.ipc$dispatch("154293", new Object[]{this}) : "InitMLaunchEndLightweight";
    }
}
