/*
 * Calls handleStart on the MotuBridge held in BridgeRegistry.motuBridge. MotuWatchInitTask reads
 * the same static field to call initWatch. getTask reads the field on every call and supplies both
 * execute and createDelegate, so the delegate returned is the bridge execute would act on. Without
 * a registered bridge, execute returns without effect and createDelegate returns null. All methods
 * first hand the call to $ipChange when it supports that method's key.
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
import me.ele.altriax.launcher.biz.bridge.entries.MotuBridge;

public class MotuNickNameInitTask extends InitTask {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1954222171);
    }

    public MotuNickNameInitTask(@NonNull String str) {
        super(str);
    }

    @Override
    public void execute(@NonNull Application application, @NonNull HashMap hashMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"154330")) {
            ipChange.ipc$dispatch("154330", new Object[]{this, application, hashMap});
            return;
        }
        MotuBridge task = getTask(application);
        // A missing bridge is tolerated rather than reported.
        if (task != null) {
            task.handleStart();
        }
    }

    @Override
    @Nullable
    public Object createDelegate(@NonNull Application application) {
        return getTask(application);
    }

    @Nullable
    public MotuBridge getTask(@NonNull Application application) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "154367") ? (MotuBridge) ipChange.ipc$dispatch("154367", new Object[]{this, application}) : BridgeRegistry.motuBridge;
    }

    @Override
    public String getName() {
        IpChange ipChange = $ipChange;
        // The name is a literal, independent of the string given to the constructor.
        return AndroidInstantRuntime.support(ipChange, "154387") ? (String) ipChange.ipc$dispatch("154387", new Object[]{this}) : "InitMotuNickName";
    }
}
