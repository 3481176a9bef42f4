/*
 * Dagger Factory that hands out a RetailApi by passing each get() to the ActionModule it holds.
 * DaggerActionComponent makes one through create() and uses it as the Provider behind the members
 * injector.
 */
package me.ele.newretail.mist.action;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.newretail.common.biz.contract.RetailApi;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class ActionModuleFactory implements Factory<RetailApi> {
    private static transient IpChange $ipChange;
    private final ActionModule module;

    static {
        ReportUtil.addClassCallTime(2023636789);
        ReportUtil.addClassCallTime(-1220739);
    }

    public ActionModuleFactory(ActionModule module) {
        // The null check runs only when Java assertions are enabled; otherwise a null module is
        // stored and shows up later as a NullPointerException in get().
        assert module != null;
        this.module = module;
    }

    @Override
    public RetailApi get() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16919")) {
            return (RetailApi) ipChange.ipc$dispatch("16919", new Object[]{this});
        }
        return module.provideDataService();
    }

    public static Factory<RetailApi> create(ActionModule module) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16902")) {
            return (Factory) ipChange.ipc$dispatch("16902", new Object[]{module});
        }
        // Each create call returns a new wrapper; nothing is memoized.
        return new ActionModuleFactory(module);
    }
}
