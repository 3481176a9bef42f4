/*
 * The registry is resolved once in the constructor and reused, so each provideUserService call
 * only performs the lookup in the application scope; the $ipChange dispatcher takes over that call
 * when it supports the method's key.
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

/**
 * Supplies a PhoneNumberView with its AccountFacade, looked up through the Application's
 * OKProvider.
 */
@Module
public class PhoneNumberViewModule {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1968366364);
    }

    /**
     * Protected so subclasses can reach the same application-bound registry.
     */
    protected final OKProvider registry;

    public PhoneNumberViewModule(Application application) {
        this.registry = OKProvider.ofApplicationLocked(application);
    }

    @Provides
    public AccountFacade provideUserService() {
        if (AndroidInstantRuntime.support($ipChange, "41482")) {
            return (AccountFacade) $ipChange.ipc$dispatch("41482", new Object[]{this});
        }
        // Looks up the AccountFacade registered in the application scope, keyed by its class.
        return registry.toApplicationScope().getSingleton(AccountFacade.class);
    }
}
