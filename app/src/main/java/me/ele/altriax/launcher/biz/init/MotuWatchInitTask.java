/*
 * Calls initWatch on the MotuBridge stored in BridgeRegistry.motuBridge. MotuNickNameInitTask
 * shares this field and calls handleStart on it. getTask reads the field afresh on each call, and
 * both execute and createDelegate go through getTask. A null field makes execute a no-op and
 * createDelegate return null. Each method first checks whether $ipChange supports its key and, if
 * so, delegates with the arguments boxed as this followed by the parameters.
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

public class MotuWatchInitTask extends InitTask {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1036099864);
    }

    public MotuWatchInitTask(@NonNull String str) {
        super(str);
    }

    @Override
    public void execute(@NonNull Application application, @NonNull HashMap hashMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"154128")) {
            ipChange.ipc$dispatch("154128", new Object[]{this, application, hashMap});
            return;
        }
        MotuBridge task = getTask(application);
        // Null means no MotuBridge has been registered, and the step then ends quietly.
        if (task != null) {
            task.initWatch();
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
        return AndroidInstantRuntime.support(ipChange, "154149") ? (MotuBridge) ipChange.ipc$dispatch("154149", new Object[]{this, application}) : BridgeRegistry.motuBridge;
    }

    @Override
    public String getName() {
        IpChange ipChange = $ipChange;
        // Returns a fixed literal regardless of the constructor string.
        return AndroidInstantRuntime.support(ipChange, "154160") ? (String) ipChange.ipc$dispatch("154160", new Object[]{this}) : "InitMotuWatch";
    }
}
