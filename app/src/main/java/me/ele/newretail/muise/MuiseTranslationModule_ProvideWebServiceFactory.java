/*
 * Dagger factory that wraps a MuiseTranslationModule and produces WebContainerImpl values by
 * delegating to its provideWebService method on every get. create and the constructor build it,
 * and getWebService holds the delegation. Both getWebService and create route through $ipChange
 * when AndroidInstantRuntime supports their ids. Nothing is cached here, so each get returns
 * whatever the module's activity-scoped provider hands back.
 */
package me.ele.newretail.muise;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.component.web.WebContainerImpl;

public final class MuiseTranslationModule_ProvideWebServiceFactory implements Factory<WebContainerImpl> {
    private static transient IpChange $ipChange;
    /**
     * Computed once at class load from this class's assertion status; when true the constructor
     * skips its null check.
     */
    private static final boolean assertionsOff;
    private final MuiseTranslationModule module;

    static {
        ReportUtil.addClassCallTime(1405917164);
        ReportUtil.addClassCallTime(-1220739);
        assertionsOff = !MuiseTranslationModule_ProvideWebServiceFactory.class.desiredAssertionStatus();
    }

    /**
     * Delegates to getWebService so the get path shares its $ipChange check.
     */
    @Override
    public WebContainerImpl get() {
        return getWebService();
    }

    /**
     * Passing null throws AssertionError only when assertions are enabled for this class;
     * otherwise the null is stored as given.
     */
    public MuiseTranslationModule_ProvideWebServiceFactory(MuiseTranslationModule muiseTranslationModule) {
        if (!assertionsOff && muiseTranslationModule == null) {
            throw new AssertionError();
        }
        this.module = muiseTranslationModule;
    }

    public WebContainerImpl getWebService() {
        IpChange ipChange2 = $ipChange;
        return !AndroidInstantRuntime.support(ipChange2, "17131") ? this.module.provideWebService() : (WebContainerImpl) ipChange2.ipc$dispatch("17131", new Object[]{this});
    }

    public static Factory<WebContainerImpl> create(MuiseTranslationModule muiseTranslationModule) {
        IpChange ipChange2 = $ipChange;
        return !AndroidInstantRuntime.support(ipChange2, "17114") ? new MuiseTranslationModule_ProvideWebServiceFactory(muiseTranslationModule) : (Factory) ipChange2.ipc$dispatch("17114", new Object[]{muiseTranslationModule});
    }
}
