/*
 * Dagger Provider that supplies TabDataRequester by calling TabModule.provideRepository on every
 * get(). It holds only the module and caches no value; DaggerTabComponent.initialize creates it
 * through create.
 */
package me.ele.newretail.pack.ui.tab;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.newretail.pack.tabcontainer.TabDataRequester;

public final class TabRepositoryFactory implements Factory {
    private static transient IpChange $ipChange;
    private static final boolean $assertionsOff = (!TabRepositoryFactory.class.desiredAssertionStatus());
    private final TabModule module;

    static {
        ReportUtil.addClassCallTime(-1645372532);
        ReportUtil.addClassCallTime(-1220739);
    }

    @Override // javax.inject.Provider
    public Object get() {
        // The raw Factory type makes get() return Object; callers typed as
        // Provider<TabDataRequester> receive the object from provideRepository.
        return provideRepository();
    }

    public TabRepositoryFactory(TabModule tabModule) {
        // A null module is rejected only when assertions are enabled; otherwise it is stored and
        // get() later fails with NullPointerException.
        if ($assertionsOff || tabModule != null) {
            this.module = tabModule;
            return;
        }
        throw new AssertionError();
    }

    public TabDataRequester provideRepository() {
        IpChange ipChange = $ipChange;
        return (AndroidInstantRuntime.support(ipChange, "14607") ? (TabDataRequester) ipChange.ipc$dispatch("14607", new Object[]{this}) : this.module.provideRepository());
    }

    public static Factory<TabDataRequester> create(TabModule tabModule) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "14602") ? (Factory) ipChange.ipc$dispatch("14602", new Object[]{tabModule}) : new TabRepositoryFactory(tabModule);
    }
}
