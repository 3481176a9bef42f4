/*
 * Triggers initAggregation on the MacAggregationBridge held in
 * BridgeRegistry.macAggregationBridge. Both execute and createDelegate get the bridge through
 * getTask, which reads that static field fresh on every call. A null field makes execute a no-op
 * and createDelegate return null. Each method first offers the call to $ipChange under its own
 * key.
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
import me.ele.altriax.launcher.biz.bridge.entries.MacAggregationBridge;

public class MacAggregationInitTask extends InitTask {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-517777561);
    }

    public MacAggregationInitTask(@NonNull String str) {
        super(str);
    }

    @Override
    public void execute(@NonNull Application application, @NonNull HashMap hashMap) {
        IpChange ipChange = $ipChange;
        // The key string identifies this method to $ipChange. The arguments are packed as this,
        // application and hashMap, in that order.
        if (AndroidInstantRuntime.support(ipChange, "154316")) {
            ipChange.ipc$dispatch("154316", new Object[]{this, application, hashMap});
            return;
        }
        MacAggregationBridge task = getTask(application);
        if (task != null) {
            task.initAggregation();
        }
    }

    @Override
    @Nullable
    public Object createDelegate(@NonNull Application application) {
        return getTask(application);
    }

    @Nullable
    public MacAggregationBridge getTask(@NonNull Application application) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "154325") ? (MacAggregationBridge) ipChange.ipc$dispatch("154325", new Object[]{this, application}) : BridgeRegistry.macAggregationBridge;
    }

    @Override
    public String getName() {
        IpChange ipChange = $ipChange;
        // The returned name is a literal, independent of the constructor argument, which goes to
        // InitTask.
        return AndroidInstantRuntime.support(ipChange, "154336") ? (String) ipChange.ipc$dispatch("154336", new Object[]{this}) : "InitMACAggregation";
    }
}
