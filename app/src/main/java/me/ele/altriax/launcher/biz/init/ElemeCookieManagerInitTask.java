/*
 * Startup task that calls initCookieManager on the CookieManagerBridge held in
 * BridgeRegistry.cookieManagerBridge. The bridge is fetched by getHandler, which both
 * createDelegate and run use, and run stops early when the fetch returns null. Each of the three
 * overridable methods first checks the static $ipChange hook for a per-method key; a supported key
 * sends the call through ipc$dispatch, and its result is returned in place of the normal body.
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

public class ElemeCookieManagerInitTask extends InitTask {
    // Hot-patch hook
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(507428071);
    }

    @Override
    @Nullable
    public Object createDelegate(@NonNull Application application) {
        // Returns the bridge itself as the delegate, or null when none is registered.
        return getHandler(application);
    }

    public ElemeCookieManagerInitTask(@NonNull String name) {
        super(name);
    }

    @Nullable
    public me.ele.altriax.launcher.biz.bridge.entries.CookieManagerBridge getHandler(@NonNull Application application) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"154039")) {
            return (me.ele.altriax.launcher.biz.bridge.entries.CookieManagerBridge) ipChange$.ipc$dispatch("154039", new Object[]{this,application});
        }
        return me.ele.altriax.launcher.biz.bridge.BridgeRegistry.cookieManagerBridge;
    }

    @Override
    public void run(@NonNull Application application, @NonNull HashMap dispatchArgs) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"154005")) {
            ipChange$.ipc$dispatch("154005", new Object[]{this,application,dispatchArgs});
            return;
        }
        me.ele.altriax.launcher.biz.bridge.entries.CookieManagerBridge bridge = this.getHandler(application);
        if (bridge == null) {
            // With no bridge, initCookieManager is simply not called; nothing is thrown or logged.
            return;
        }
        bridge.initCookieManager();
    }

    @Override
    public String getName() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"154084")) {
            return (String) ipChange$.ipc$dispatch("154084", new Object[]{this});
        }
        return "InitElemeCookieManager";
    }
}
