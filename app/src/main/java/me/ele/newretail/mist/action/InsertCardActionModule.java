/*
 * Dagger module that supplies AddressManager to the insert-card component through an OKProvider
 * bound to the application.
 */
package me.ele.newretail.mist.action;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.Module;
import dagger.Provides;

import me.ele.component2.OKProvider;
import me.ele.service.address.AddressManager;

@Module
public class InsertCardActionModule {
    private static transient IpChange $ipChange;
    protected final OKProvider serviceLocator;

    static {
        ReportUtil.addClassCallTime(-530484549);
    }

    public InsertCardActionModule(Application application) {
        // The locator is fixed at construction, so every provideAppService call goes through the
        // same application-locked OKProvider.
        this.serviceLocator = OKProvider.ofApplicationLocked(application);
    }

    @Provides
    public AddressManager provideAppService() {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "16765")) {
            // Each call asks the application scope to create an AddressManager.
            return this.serviceLocator.toApplicationScope().createInstance(AddressManager.class);
        }
        return (AddressManager) change.ipc$dispatch("16765", new Object[]{this});
    }
}
