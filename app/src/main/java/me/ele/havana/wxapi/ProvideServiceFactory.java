/*
 * Dagger factory that supplies a ShareHandler by delegating to a WXEntryModule held from
 * construction. get() calls provideService(), which forwards to the module's provideService(), so
 * this class keeps no handler of its own. Before their normal paths, provideService() and create()
 * check the static $ipChange handler, and when it supports the given key they return its
 * ipc$dispatch result instead.
 */
package me.ele.havana.wxapi;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.service.share.ShareHandler;

public final class ProvideServiceFactory implements Factory<ShareHandler> {
    private static transient IpChange $ipChange;
    /**
     * Every get() goes through this module, so each call returns whatever the module provides at
     * that moment.
     */
    private final WXEntryModule module;

    static {
        ReportUtil.addClassCallTime(-1086153728);
        ReportUtil.addClassCallTime(-1220739);
    }

    @Override
    public ShareHandler get() {
        return provideService();
    }

    public ProvideServiceFactory(WXEntryModule module) {
        assert module != null;
        this.module = module;
    }

    public ShareHandler provideService() {
        IpChange change = $ipChange;
        // The receiver is passed as the only dispatch argument, so the handler can act for this
        // factory instance.
        if (AndroidInstantRuntime.support(change, "55273")) {
            return (ShareHandler) change.ipc$dispatch("55273", new Object[]{this});
        }
        return module.provideService();
    }

    public static Factory<ShareHandler> create(WXEntryModule module) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "55268")) {
            return (Factory<ShareHandler>) change.ipc$dispatch("55268", new Object[]{module});
        }
        return new ProvideServiceFactory(module);
    }
}
