/*
 * Startup task that fetches the ElemeConfigBridge from BridgeRegistry.elemeConfigBridge and
 * invokes its performAction method. run and createDelegate both go through getHandler, so they see
 * the same registry field. If the field is null, run does nothing and createDelegate returns null.
 * Before its own logic, each method asks AndroidInstantRuntime whether the $ipChange hook supports
 * that method's key and, if so, returns the ipc$dispatch result.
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

public class ElemeConfigInitTask extends InitTask {
    // Hot-patch hook
    private static transient IpChange $ipChange;

    static {
        // The static initializer reports the class to ReportUtil with a fixed value, once per
        // class initialization.
        ReportUtil.addClassCallTime(301225156);
    }

    @Override
    @Nullable
    public Object createDelegate(@NonNull Application application) {
        return getHandler(application);
    }

    public ElemeConfigInitTask(@NonNull String name) {
        super(name);
    }

    @Nullable
    public me.ele.altriax.launcher.biz.bridge.entries.ElemeConfigBridge getHandler(@NonNull Application application) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"153955")) {
            return (me.ele.altriax.launcher.biz.bridge.entries.ElemeConfigBridge) ipChange$.ipc$dispatch("153955", new Object[]{this,application});
        }
        return me.ele.altriax.launcher.biz.bridge.BridgeRegistry.elemeConfigBridge;
    }

    @Override
    public void run(@NonNull Application application, @NonNull HashMap dispatchArgs) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"153910")) {
            ipChange$.ipc$dispatch("153910", new Object[]{this,application,dispatchArgs});
            // Returning right after dispatch means the registry lookup and performAction do not
            // also run.
            return;
        }
        me.ele.altriax.launcher.biz.bridge.entries.ElemeConfigBridge bridge = this.getHandler(application);
        if (bridge == null) {
            return;
        }
        bridge.performAction();
    }

    @Override
    public String getName() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"153975")) {
            return (String) ipChange$.ipc$dispatch("153975", new Object[]{this});
        }
        return "InitElemeConfig";
    }
}
