/*
 * Provider behind DaggerTabContainerComponent's RetailApi binding. create wraps a module, and both
 * get and provideBizService forward to TabContainerModule.provideBizService on each call without
 * caching.
 */
package me.ele.newretail.pack.tabcontainer;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.newretail.common.biz.contract.RetailApi;

public final class TabContainerModule_ProvideBizServiceFactory implements Factory {
    private static transient IpChange $ipChange;
    static {
        ReportUtil.addClassCallTime(65387186);
        ReportUtil.addClassCallTime(-1220739);
    }

    /**
     * The constructor's null-module check runs only with assertions enabled; otherwise a null
     * module fails later inside provideBizService.
     */
    private static final boolean $assertionsOff = (!TabContainerModule_ProvideBizServiceFactory.class.desiredAssertionStatus());
    private final TabContainerModule module;

    public TabContainerModule_ProvideBizServiceFactory(TabContainerModule module) {
        if ((!$assertionsOff)) {
            if ((module == null)) {
                throw new AssertionError();
            }
        }

        this.module = module;
    }

    public RetailApi provideBizService() {
        IpChange $ipChange = TabContainerModule_ProvideBizServiceFactory.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "13931")) {
            return (RetailApi) $ipChange.ipc$dispatch("13931", new Object[]{this});
        }

        return module.provideBizService();
    }

    @Override
    public Object get() {
        // Entry point the members injector reaches through Provider.get. Factory is implemented
        // raw here, so this returns Object.
        return provideBizService();
    }

    public static Factory<RetailApi> create(TabContainerModule module) {
        IpChange $ipChange = TabContainerModule_ProvideBizServiceFactory.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "13927")) {
            return (Factory) $ipChange.ipc$dispatch("13927", new Object[]{module});
        }

        return new TabContainerModule_ProvideBizServiceFactory(module);
    }
}
