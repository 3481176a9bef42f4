/*
 * Fills the three service fields of an InsertRecommendCardAction from Dagger providers. The create
 * method or the constructor captures one Provider each for AddressManager, AccountFacade and
 * ActionApi. injectMembers hands the instance to injectFields, which pulls one value from each
 * provider and assigns it. The static $ipChange hook can send create and injectFields to
 * ipc$dispatch instead of running their own bodies.
 */
package me.ele.newretail.mist.action;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.newretail.common.biz.contract.ActionApi;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressManager;

public final class InsertRecommendCardAction_MembersInjector implements MembersInjector<InsertRecommendCardAction> {
    private static transient IpChange $ipChange;
    /**
     * True when assertions are disabled for this class; the constructor's null checks then let any
     * value through.
     */
    private static final boolean $assertionsOff;
    private final Provider<AccountFacade> accountManagerProvider;
    private final Provider<AddressManager> appServiceProvider;
    private final Provider<ActionApi> recommendManagerProvider;

    static {
        ReportUtil.addClassCallTime(1812332206);
        ReportUtil.addClassCallTime(9544392);
        $assertionsOff = !InsertRecommendCardAction_MembersInjector.class.desiredAssertionStatus();
    }

    @Override
    public void injectMembers(InsertRecommendCardAction insertRecommendCardAction) {
        injectFields(insertRecommendCardAction);
    }

    public InsertRecommendCardAction_MembersInjector(Provider<AddressManager> appServiceProvider, Provider<AccountFacade> accountManagerProvider, Provider<ActionApi> recommendManagerProvider) {
        // Each provider is checked only when assertions are on, and a null one then raises
        // AssertionError so no injector is built. With assertions off, a null provider is stored
        // and the failure comes later, in injectFields.
        if ($assertionsOff || appServiceProvider != null) {
            this.appServiceProvider = appServiceProvider;
            if ($assertionsOff || accountManagerProvider != null) {
                this.accountManagerProvider = accountManagerProvider;
                if ($assertionsOff || recommendManagerProvider != null) {
                    this.recommendManagerProvider = recommendManagerProvider;
                    return;
                }
                throw new AssertionError();
            }
            throw new AssertionError();
        }
        throw new AssertionError();
    }

    public void injectFields(InsertRecommendCardAction instance) {
        // When support accepts this key, the body is skipped and ipc$dispatch receives this and
        // the instance instead.
        if (!AndroidInstantRuntime.support($ipChange, "16787")) {
            if (instance != null) {
                // Fields are set in this order, with get() called on each provider once per
                // injection. If a get() throws, the fields already assigned keep their new values.
                instance.appService = this.appServiceProvider.get();
                instance.accountManager = this.accountManagerProvider.get();
                instance.recommendManager = this.recommendManagerProvider.get();
                return;
            }
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        $ipChange.ipc$dispatch("16787", new Object[]{this, instance});
    }

    public static MembersInjector<InsertRecommendCardAction> create(Provider<AddressManager> appServiceProvider, Provider<AccountFacade> accountManagerProvider, Provider<ActionApi> recommendManagerProvider) {
        if (!AndroidInstantRuntime.support($ipChange, "16786")) {
            return new InsertRecommendCardAction_MembersInjector(appServiceProvider, accountManagerProvider, recommendManagerProvider);
        }
        return (MembersInjector) $ipChange.ipc$dispatch("16786", new Object[]{appServiceProvider, accountManagerProvider, recommendManagerProvider});
    }
}
