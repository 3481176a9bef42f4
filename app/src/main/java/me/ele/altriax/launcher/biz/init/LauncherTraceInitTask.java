/*
 * Starts launch tracing as an init task: execute builds a LauncherTraceStarter on the Application
 * and starts it, so an Exception thrown there does not leave execute. Each method first asks
 * AndroidInstantRuntime whether its key is routed to $ipChange, and if so forwards the call there
 * and skips its own body.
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
import me.ele.altriax.launcher.biz.trace.LauncherTraceStarter;

public class LauncherTraceInitTask extends InitTask {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1449657935);
    }

    public LauncherTraceInitTask(@NonNull String str) {
        super(str);
    }

    @Override
    public void execute(@NonNull Application application, @NonNull HashMap<String, Object> hashMap) {
        IpChange ipChange = $ipChange;
        // When routed, the receiver comes first in the Object array, followed by the method's
        // arguments.
        if (AndroidInstantRuntime.support(ipChange, "154460")) {
            ipChange.ipc$dispatch("154460", new Object[]{this, application, hashMap});
            return;
        }
        try {
            new LauncherTraceStarter(application).start();
        } catch (Exception e) {
            // Tracing failures are ignored.
        }
    }

    @Override
    @Nullable
    public Object createDelegate(@NonNull Application application) {
        IpChange ipChange = $ipChange;
        // With no routing this task supplies no delegate and returns null.
        return AndroidInstantRuntime.support(ipChange, "154476") ? ipChange.ipc$dispatch("154476", new Object[]{this, application}) : null;
    }

    @Override
    public String getName() {
        IpChange ipChange = $ipChange;
        // The default task name, used unless the call is routed.
        return AndroidInstantRuntime.support(ipChange, "154487") ? (String) ipChange.ipc$dispatch("154487", new Object[]{this}) : "InitLauncherTrace";
    }
}
