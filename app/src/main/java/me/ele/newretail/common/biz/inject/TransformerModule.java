/*
 * Provides AddressManager instances for injection from an OKProvider container that is looked up
 * once, in the constructor, from the Application passed in.
 */
package me.ele.newretail.common.biz.inject;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.Module;
import dagger.Provides;

import me.ele.component2.OKProvider;
import me.ele.service.address.AddressManager;

@Module
public class TransformerModule {
    private static transient IpChange $ipChange;

    protected final OKProvider container;

    static {
        ReportUtil.addClassCallTime(-970044784);
    }

    public TransformerModule(Application application) {
        container = OKProvider.ofApplicationLocked(application);
    }

    @Provides
    public AddressManager provideService() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19728")) {
            return (AddressManager) ipChange.ipc$dispatch("19728", new Object[]{this});
        }
        // Each call asks the container's application scope to create an AddressManager. That scope
        // decides whether the result is new or shared.
        return container.toApplicationScope().createInstance(AddressManager.class);
    }
}
