/*
 * Dagger Factory that gives DaggerOAuthBizComponent its Provider of AccountInfoProvider; each
 * get() asks OAuthBizModule again, so any caching is left to the module's lookup.
 */
package me.ele.account.biz;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.service.account.AccountInfoProvider;

public final class OAuthServiceFactory implements Factory<AccountInfoProvider> {
    private static transient IpChange $ipChange;
    /**
     * Computed in the static block from desiredAssertionStatus and used only by the constructor's
     * null check.
     */
    private static final boolean $assertionsDisabled;
    private final OAuthBizModule module;

    static {
        ReportUtil.addClassCallTime(647315095);
        ReportUtil.addClassCallTime(-1220739);
        $assertionsDisabled = !OAuthServiceFactory.class.desiredAssertionStatus();
    }

    public OAuthServiceFactory(OAuthBizModule module) {
        // Example: with assertions on, a null module gives AssertionError here; with assertions
        // off, the null is stored and the failure is deferred to the first get().
        if ($assertionsDisabled || module != null) {
            this.module = module;
            return;
        }
        throw new AssertionError();
    }

    @Override
    public AccountInfoProvider get() {
        return provideUserService();
    }

    public AccountInfoProvider provideUserService() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25321")) {
            return (AccountInfoProvider) change.ipc$dispatch("25321", new Object[]{this});
        }
        return this.module.provideUserService();
    }

    /**
     * Builds a new factory on each call unless the $ipChange hook supplies one.
     */
    public static Factory<AccountInfoProvider> create(OAuthBizModule module) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25295")) {
            return (Factory) change.ipc$dispatch("25295", new Object[]{module});
        }
        return new OAuthServiceFactory(module);
    }
}
