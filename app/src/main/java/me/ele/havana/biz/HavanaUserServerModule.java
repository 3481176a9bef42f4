/*
 * Supplies UserService by asking an OKProvider, bound to the Application when the module is
 * constructed, for an application-scoped instance.
 */
package me.ele.havana.biz;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.Module;
import dagger.Provides;

import me.ele.component2.OKProvider;

@Module
public class HavanaUserServerModule {
    private static transient IpChange $ipChange;


    protected final OKProvider serviceLocator;

    static {
        ReportUtil.addClassCallTime(-1433922652);
    }

    public HavanaUserServerModule(Application application) {
        serviceLocator = OKProvider.ofApplicationLocked(application);
    }

    @Provides
    public UserService provideUserService() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55250")) {
            return (UserService) ipChange.ipc$dispatch("55250", new Object[]{this});
        }
        // Each call repeats the lookup; whether callers share one instance depends on the locator,
        // not on this module.
        return serviceLocator.toApplicationScope().createInstance(UserService.class);
    }
}
