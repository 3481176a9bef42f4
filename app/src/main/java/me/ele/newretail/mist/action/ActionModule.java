/*
 * Dagger module that supplies a RetailApi to the action graph. The constructor resolves the
 * application's OKProvider, and provideDataService asks that provider's application scope for a
 * RetailApi each time it is called. Among the code shown, only ActionModuleFactory calls it.
 */
package me.ele.newretail.mist.action;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.Module;
import dagger.Provides;

import me.ele.component2.OKProvider;
import me.ele.newretail.common.biz.contract.RetailApi;

@Module
public class ActionModule {
    private static transient IpChange $ipChange;
    protected final OKProvider appComponent;

    static {
        ReportUtil.addClassCallTime(1690400606);
    }

    /**
     * Binds to the application's OKProvider once, at construction; every service provided here
     * comes from it.
     */
    public ActionModule(Application application) {
        this.appComponent = OKProvider.ofApplicationLocked(application);
    }

    @Provides
    public RetailApi provideDataService() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16933")) {
            return (RetailApi) ipChange.ipc$dispatch("16933", new Object[]{this});
        }
        // Nothing is cached here: every call goes through createInstance, so each injection asks
        // the scope again.
        return appComponent.toApplicationScope().createInstance(RetailApi.class);
    }

}
