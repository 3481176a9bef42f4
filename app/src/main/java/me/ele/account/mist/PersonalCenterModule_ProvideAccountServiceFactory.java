/*
 * Dagger factory that yields the AccountFacade of a PersonalCenterModule. Both get and
 * provideInstance end in module.provideAccountService, and nothing is cached here, so every call
 * asks the module again. create is the static entry point that wraps a module in a new factory.
 */
package me.ele.account.mist;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.service.account.AccountFacade;

public final class PersonalCenterModule_ProvideAccountServiceFactory implements Factory {
    private static transient /* synthetic */ IpChange $ipChange;
    private final PersonalCenterModule module;

    static {
        ReportUtil.addClassCallTime(-221431926);
        ReportUtil.addClassCallTime(-1220739);
    }

    @Override // javax.inject.Provider
    public Object get() {
        // Untyped Provider entry point; it returns the same object provideInstance would.
        return provideInstance();
    }

    public PersonalCenterModule_ProvideAccountServiceFactory(PersonalCenterModule personalCenterModule) {
        // Enforced only with assertions enabled; create passes its argument through unchecked, so
        // a null module shows up later as a NullPointerException in provideInstance.
        assert personalCenterModule != null;
        this.module = personalCenterModule;
    }

    public AccountFacade provideInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25528")) {
            return (AccountFacade) change.ipc$dispatch("25528", new Object[]{this});
        }
        return this.module.provideAccountService();
    }

    public static Factory<AccountFacade> create(PersonalCenterModule personalCenterModule) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25518")) {
            return (Factory) change.ipc$dispatch("25518", new Object[]{personalCenterModule});
        }
        return new PersonalCenterModule_ProvideAccountServiceFactory(personalCenterModule);
    }
}
