/*
 * Dagger module that resolves RetailApi through the app's OKProvider registry.
 */
package me.ele.newretail.pack.tabcontainer;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.Provides;

import me.ele.component2.OKProvider;
import me.ele.newretail.common.biz.contract.RetailApi;

@dagger.Module
public class TabContainerModule {
    private static transient IpChange $ipChange;
    static {
        ReportUtil.addClassCallTime(1728753307);
    }

    /**
     * Bound to the Application at construction and used by every provideBizService call.
     */
    protected final OKProvider registry;

    public TabContainerModule(Application application) {
        registry = OKProvider.ofApplicationLocked(application);
    }

    @Provides
    public RetailApi provideBizService() {
        IpChange $ipChange = TabContainerModule.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "13950")) {
            return (RetailApi) $ipChange.ipc$dispatch("13950", new Object[]{this});
        }

        // Each call asks the application scope again. This method stores nothing, so whether an
        // instance is reused depends on the registry.
        return registry.toApplicationScope().createInstance(RetailApi.class);
    }
}
