/*
 * Dagger factory that supplies a RetailApi by handing each request to
 * NRSortFilterViewModule.provideBiz; get and provide follow the same path, and create wraps a
 * given module in a new factory.
 */
package me.ele.newretail.widget.filter;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.newretail.common.biz.contract.RetailApi;

public final class ModuleProvideFactory implements Factory<RetailApi> {
    static {
        ReportUtil.addClassCallTime(835427885);
        ReportUtil.addClassCallTime(-1220739);
    }

    private static transient IpChange $ipChange;

    @SuppressWarnings("unchecked")
    private static final boolean $assertionsOff = !ModuleProvideFactory.class.desiredAssertionStatus();

    private final NRSortFilterViewModule module;

    public ModuleProvideFactory(NRSortFilterViewModule module) {
        // A null module is rejected only when assertions are enabled; otherwise null is stored and
        // fails later, in provide.
        if (!$assertionsOff && module == null) {
            throw new AssertionError();
        }

        this.module = module;
    }

    @Override
    public RetailApi get() {
        return provide();
    }

    public RetailApi provide() {
        IpChange ipChange = $ipChange;
        // If the IpChange hook supports this key, its dispatch supplies the result; otherwise the
        // module is asked again on every call, with nothing cached here.
        return AndroidInstantRuntime.support(ipChange, "19351") ? (RetailApi) ipChange.ipc$dispatch("19351", new Object[]{this}) : this.module.provideBiz();
    }

    public static Factory<RetailApi> create(NRSortFilterViewModule module) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "19341") ? (Factory) ipChange.ipc$dispatch("19341", new Object[]{module}) : new ModuleProvideFactory(module);
    }
}
