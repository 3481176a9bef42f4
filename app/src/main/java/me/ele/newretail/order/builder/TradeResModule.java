/*
 * Dagger module that turns an Android Application into an AddressManager. The constructor gets an
 * OKProvider locked to the application. Each provideService call asks that provider's application
 * scope to create an AddressManager.
 */
package me.ele.newretail.order.builder;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.Module;
import dagger.Provides;

import me.ele.component2.OKProvider;
import me.ele.service.address.AddressManager;

@Module
public class TradeResModule {
    private static transient IpChange $ipChange;

    protected final OKProvider serviceLocator;

    static {
        ReportUtil.addClassCallTime(-990248649);
    }

    public TradeResModule(Application application) {
        this.serviceLocator = OKProvider.ofApplicationLocked(application);
    }

    @Provides
    public AddressManager provideService() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15574")) {
            return (AddressManager) change.ipc$dispatch("15574", new Object[]{this});
        }

        // Reached through TradeResServiceFactory on every provider get, so the application scope
        // alone decides whether repeated calls return the same instance.
        return this.serviceLocator.toApplicationScope().createInstance(AddressManager.class);
    }
}
