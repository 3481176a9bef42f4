/*
 * Dagger factory that yields the AddressManager of a PersonalCenterModule. get forwards to
 * provideInstance, which calls module.provideBridgeService on every request without keeping the
 * result. Instances come from the static create method, which wraps the given module in a new
 * factory.
 */
package me.ele.account.mist;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.service.address.AddressManager;

public final class PersonalCenterModule_ProvideBridgeServiceFactory implements Factory {
    private static transient /* synthetic */ IpChange $ipChange;
    private final PersonalCenterModule module;

    static {
        ReportUtil.addClassCallTime(-1770435809);
        ReportUtil.addClassCallTime(-1220739);
    }

    @Override // javax.inject.Provider
    public Object get() {
        // Raw Provider entry point; same result as provideInstance.
        return provideInstance();
    }

    public PersonalCenterModule_ProvideBridgeServiceFactory(PersonalCenterModule personalCenterModule) {
        // Active only with assertions enabled; a null module passed through create is otherwise
        // caught only when provideInstance dereferences it.
        assert personalCenterModule != null;
        this.module = personalCenterModule;
    }

    public AddressManager provideInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25494")) {
            return (AddressManager) change.ipc$dispatch("25494", new Object[]{this});
        }
        return this.module.provideBridgeService();
    }

    public static Factory<AddressManager> create(PersonalCenterModule personalCenterModule) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25489")) {
            return (Factory) change.ipc$dispatch("25489", new Object[]{personalCenterModule});
        }
        return new PersonalCenterModule_ProvideBridgeServiceFactory(personalCenterModule);
    }
}
