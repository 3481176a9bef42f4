/*
 * Dagger module that supplies AddressManager by asking an OKProvider container, bound to the
 * Application given at construction, for an application-scoped instance.
 */
package me.ele.newretail.common;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.Module;
import dagger.Provides;

import me.ele.component2.OKProvider;
import me.ele.service.address.AddressManager;

@Module
public class LocationModule {

    private static transient /* synthetic */ IpChange $ipChange;

    protected final OKProvider container;

    static {
        ReportUtil.addClassCallTime(-1251185331);
    }

    public LocationModule(Application application) {
        // The container is resolved once per module, in the constructor, and reused by every
        // provideLocationService call.
        container = OKProvider.ofApplicationLocked(application);
    }

    @Provides
    public AddressManager provideLocationService() { 
        IpChange $ipChange = LocationModule.$ipChange;
        if (AndroidInstantRuntime.support($ipChange,"19780")) {
            return ((AddressManager)$ipChange.ipc$dispatch("19780", new Object[]{this}));
        }

        // Runs on each request with no caching here; whether the same AddressManager comes back is
        // up to createInstance.
        return container.toApplicationScope().createInstance(AddressManager.class);
    }
}
