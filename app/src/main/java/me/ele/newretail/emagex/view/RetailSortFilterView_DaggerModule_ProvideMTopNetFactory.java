/*
 * Supplies RetailApi values to Dagger by delegating to the module passed in at construction, while
 * create() wraps a module in a fresh factory. Both get() and create() first ask
 * AndroidInstantRuntime whether $ipChange handles their key. If it does, they return the
 * dispatched result instead of running their own body. Each path opens and closes the same
 * AppMethodBeat number before returning.
 */
package me.ele.newretail.emagex.view;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.newretail.common.biz.contract.RetailApi;
import me.ele.performance.core.AppMethodBeat;

/**
 * Dagger factory for the module's RetailApi. Every get() calls provideMTopNet() again and nothing is
 * cached here, so whether instances are shared depends only on the module method.
 */
public final class RetailSortFilterView_DaggerModule_ProvideMTopNetFactory implements Factory<RetailApi> {
    /**
     * Read by get() and create() before their normal bodies run.
     */
    private static transient IpChange $ipChange;
    private final RetailSortFilterView_DaggerModule module;

    static {
        AppMethodBeat.i(20561);
        ReportUtil.addClassCallTime(1810850302);
        ReportUtil.addClassCallTime(-1220739);
        AppMethodBeat.o(20561);
    }

    public RetailSortFilterView_DaggerModule_ProvideMTopNetFactory(RetailSortFilterView_DaggerModule module) {
        AppMethodBeat.i(20557);
        this.module = module;
        AppMethodBeat.o(20557);
    }

    public RetailApi get() {
        AppMethodBeat.i(20558);
        IpChange ipChange = $ipChange;
        // When the hook supports this key, its result replaces the module call entirely.
        if (AndroidInstantRuntime.support(ipChange, "14011")) {
            RetailApi mTopNet = (RetailApi) ipChange.ipc$dispatch("14011", new Object[]{this});
            AppMethodBeat.o(20558);
            return mTopNet;
        }
        RetailApi retVal = this.module.provideMTopNet();
        AppMethodBeat.o(20558);
        return retVal;
    }

    public static Factory<RetailApi> create(RetailSortFilterView_DaggerModule module) {
        AppMethodBeat.i(20559);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14004")) {
            // The dispatched value is cast to a raw Factory, so its element type is unchecked
            // here.
            Factory factory = (Factory) ipChange.ipc$dispatch("14004", new Object[]{module});
            AppMethodBeat.o(20559);
            return factory;
        }
        // Each create() call builds a separate factory, even for the same module.
        RetailSortFilterView_DaggerModule_ProvideMTopNetFactory retailSortFilterView_DaggerModule_ProvideMTopNetFactory = new RetailSortFilterView_DaggerModule_ProvideMTopNetFactory(module);
        AppMethodBeat.o(20559);
        return retailSortFilterView_DaggerModule_ProvideMTopNetFactory;
    }
}
