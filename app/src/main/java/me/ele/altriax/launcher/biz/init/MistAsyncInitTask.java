/*
 * Calls handleResult on the MistBridge from BridgeRegistry.mistBridge. MistInitTask and
 * MistSoInitTask read the same static field, and each calls a different method on it. getTask
 * reads the field on every call and is shared by execute and createDelegate, so at any instant the
 * delegate and the executed bridge are the same object. A null field turns execute into a no-op
 * and makes createDelegate return null.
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
import me.ele.altriax.launcher.biz.bridge.entries.MistBridge;

public class MistAsyncInitTask extends InitTask {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1766736469);
    }

    public MistAsyncInitTask(@NonNull String str) {
        super(str);
    }

    @Override
    public void execute(@NonNull Application application, @NonNull HashMap hashMap) {
        IpChange ipChange = $ipChange;
        // When $ipChange supports this key, the whole call is delegated and handleResult is not
        // reached.
        if (AndroidInstantRuntime.support(ipChange,"154393")) {
            ipChange.ipc$dispatch("154393", new Object[]{this, application, hashMap});
            return;
        }
        MistBridge task = getTask(application);
        if (task != null) {
            task.handleResult();
        }
    }

    @Override
    @Nullable
    public Object createDelegate(@NonNull Application application) {
        return getTask(application);
    }

    @Nullable
    public MistBridge getTask(@NonNull Application application) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "154410") ? (MistBridge) ipChange.ipc$dispatch("154410", new Object[]{this, application}) : BridgeRegistry.mistBridge;
    }

    @Override
    public String getName() {
        IpChange ipChange = $ipChange;
        // The returned name is a literal and ignores the constructor's string.
        return AndroidInstantRuntime.support(ipChange, "154448") ? (String) ipChange.ipc$dispatch("154448", new Object[]{this}) : "InitMistAsync";
    }
}
