/*
 * Calls initMtop on the MtopBridge found in BridgeRegistry.mtopBridge during application
 * initialization. getTask performs that lookup on every call and is the common source for execute
 * and createDelegate, so createDelegate exposes the same bridge execute would use. When the field
 * is null, execute changes nothing and createDelegate returns null. Before any local logic, each
 * method offers the call to $ipChange for its own key.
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
import me.ele.altriax.launcher.biz.bridge.entries.MtopBridge;

public class MtopInitTask extends InitTask {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1554016284);
    }

    public MtopInitTask(@NonNull String str) {
        super(str);
    }

    @Override
    public void execute(@NonNull Application application, @NonNull HashMap hashMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"154347")) {
            ipChange.ipc$dispatch("154347", new Object[]{this, application, hashMap});
            return;
        }
        MtopBridge task = getTask(application);
        // Exceptions from initMtop are not caught here and reach the caller of execute.
        if (task != null) {
            task.initMtop();
        }
    }

    @Override
    @Nullable
    public Object createDelegate(@NonNull Application application) {
        return getTask(application);
    }

    @Nullable
    public MtopBridge getTask(@NonNull Application application) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "154353") ? (MtopBridge) ipChange.ipc$dispatch("154353", new Object[]{this, application}) : BridgeRegistry.mtopBridge;
    }

    @Override
    public String getName() {
        IpChange ipChange = $ipChange;
        // The name is a literal, and the constructor string goes only to InitTask.
        return AndroidInstantRuntime.support(ipChange, "154364") ? (String) ipChange.ipc$dispatch("154364", new Object[]{this}) : "InitMtop";
    }
}
