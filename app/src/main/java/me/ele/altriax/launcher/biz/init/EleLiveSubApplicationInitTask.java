/*
 * Startup task that calls startEleLiveSubApplication on the CartSubBridge held in
 * BridgeRegistry.cartSubBridge. The bridge comes from getHandler, which run and createDelegate
 * share, so the delegate and the object run calls on are both read from the same field. A null
 * field makes run return without doing anything. Each method first checks the $ipChange hook and,
 * when AndroidInstantRuntime supports the method's key, returns what ipc$dispatch produces.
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

public class EleLiveSubApplicationInitTask extends InitTask {
    // Hot-patch hook
    private static transient IpChange $ipChange;

    static {
        // Executed once when the class is initialized, handing ReportUtil a fixed value for this
        // class.
        ReportUtil.addClassCallTime(1568794726);
    }

    @Override
    @Nullable
    public Object createDelegate(@NonNull Application application) {
        return getHandler(application);
    }

    public EleLiveSubApplicationInitTask(@NonNull String name) {
        super(name);
    }

    @Nullable
    public me.ele.altriax.launcher.biz.bridge.entries.CartSubBridge getHandler(@NonNull Application application) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"154334")) {
            return (me.ele.altriax.launcher.biz.bridge.entries.CartSubBridge) ipChange$.ipc$dispatch("154334", new Object[]{this,application});
        }
        return me.ele.altriax.launcher.biz.bridge.BridgeRegistry.cartSubBridge;
    }

    @Override
    public void run(@NonNull Application application, @NonNull HashMap dispatchArgs) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"154297")) {
            ipChange$.ipc$dispatch("154297", new Object[]{this,application,dispatchArgs});
            // Once the dispatch has run, the bridge lookup and call are skipped entirely.
            return;
        }
        me.ele.altriax.launcher.biz.bridge.entries.CartSubBridge bridge = this.getHandler(application);
        if (bridge == null) {
            return;
        }
        bridge.startEleLiveSubApplication();
    }

    @Override
    public String getName() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"154339")) {
            return (String) ipChange$.ipc$dispatch("154339", new Object[]{this});
        }
        // Fixed name used on the normal path.
        return "InitEleLiveSubApplication";
    }
}
