/*
 * Dagger Factory that yields AccountFacade by delegating to
 * InsertRecommendCardModule.provideAccountManager. create builds a factory around a module, and
 * each get() call goes through to the module again, since nothing is cached here. The module
 * reference is checked for null only when assertions are enabled.
 */
package me.ele.newretail.mist.action;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.service.account.AccountFacade;

public final class ProvideAccountManagerFactory implements Factory<AccountFacade> {
    private static transient IpChange $ipChange;
    /**
     * Read once at class initialization from desiredAssertionStatus; when true, the constructor
     * accepts a null module, which then fails with NullPointerException on the first get() that
     * reaches the module.
     */
    private static final boolean $assertionsOff;
    private final InsertRecommendCardModule module;

    static {
        ReportUtil.addClassCallTime(1210675415);
        ReportUtil.addClassCallTime(-1220739);
        $assertionsOff = !ProvideAccountManagerFactory.class.desiredAssertionStatus();
    }

    public ProvideAccountManagerFactory(InsertRecommendCardModule module) {
        if ($assertionsOff || module != null) {
            this.module = module;
            return;
        }
        throw new AssertionError();
    }

    @Override
    public AccountFacade get() {
        return provideAccountManager();
    }

    public AccountFacade provideAccountManager() {
        if (!AndroidInstantRuntime.support($ipChange, "16731")) {
            return this.module.provideAccountManager();
        }
        return (AccountFacade) $ipChange.ipc$dispatch("16731", new Object[]{this});
    }

    public static Factory<AccountFacade> create(InsertRecommendCardModule module) {
        if (!AndroidInstantRuntime.support($ipChange, "16720")) {
            return new ProvideAccountManagerFactory(module);
        }
        return (Factory) $ipChange.ipc$dispatch("16720", new Object[]{module});
    }
}
