/*
 * Dagger module that supplies AccountFacade through an OKProvider. The helper is made with
 * ofApplicationLocked from the Application given to the constructor, and provideAccountService()
 * fetches the facade with getSingleton on that helper's application scope on each call.
 */
package me.ele.order.ui.modify;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.Module;
import dagger.Provides;

import me.ele.component2.OKProvider;
import me.ele.service.account.AccountFacade;

@Module
public class OrderAddressViewModule {
    protected final OKProvider helper;

    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1993113689);
    }

    public OrderAddressViewModule(Application application) {
        this.helper = OKProvider.ofApplicationLocked(application);
    }

    @Provides
    public AccountFacade provideAccountService() {
        IpChange ipChange = $ipChange;
        // When the hook supports this key, its dispatched result is returned instead of the helper
        // lookup.
        if (AndroidInstantRuntime.support(ipChange, "41660")) {
            return (AccountFacade) ipChange.ipc$dispatch("41660", new Object[]{this});
        }
        return helper.toApplicationScope().getSingleton(AccountFacade.class);
    }

}
