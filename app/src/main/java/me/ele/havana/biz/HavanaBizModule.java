/*
 * Supplies AddressManager for the UserServiceImpl component by looking it up through an OKProvider
 * bound to the Application at construction.
 */
package me.ele.havana.biz;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.Module;
import dagger.Provides;

import me.ele.component2.OKProvider;
import me.ele.service.address.AddressManager;

@Module
public class HavanaBizModule {
    private static transient IpChange $ipChange;


    /**
     * Fixed at construction; every provideAccountService call goes through this locator.
     */
    protected final OKProvider serviceLocator;

    static {
        ReportUtil.addClassCallTime(-1513620603);
    }

    public HavanaBizModule(Application application) {
        serviceLocator = OKProvider.ofApplicationLocked(application);
    }

    @Provides
    public AddressManager provideAccountService() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55223")) {
            return (AddressManager) ipChange.ipc$dispatch("55223", new Object[]{this});
        }
        // No caching here: each call asks the application-scoped locator again for an
        // AddressManager.
        return serviceLocator.toApplicationScope().createInstance(AddressManager.class);
    }
}
