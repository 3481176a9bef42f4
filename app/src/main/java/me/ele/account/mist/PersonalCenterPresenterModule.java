/*
 * Dagger module that the generated component's Builder requires. It provides AddressManager and
 * AccountFacade from an OKProvider locator obtained with ofApplicationLocked for an Application.
 * Both services are looked up through the locator's application scope: the address manager through
 * createInstance and the account service through getSingleton.
 */
package me.ele.account.mist;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.Module;
import dagger.Provides;

import me.ele.component2.OKProvider;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressManager;

@Module
public class PersonalCenterPresenterModule {
    private static transient /* synthetic */ IpChange $ipChange;
    protected final OKProvider serviceLocator;

    static {
        ReportUtil.addClassCallTime(116829226);
    }

    public PersonalCenterPresenterModule(Application application) {
        // Created once per module, so every provider call on this module goes through the same
        // locator.
        this.serviceLocator = OKProvider.ofApplicationLocked(application);
    }

    @Provides
    public AddressManager provideBridgeService() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25530")) {
            return (AddressManager) change.ipc$dispatch("25530", new Object[]{this});
        }
        // Each call asks the locator again; nothing is kept on the module.
        return this.serviceLocator.toApplicationScope().createInstance(AddressManager.class);
    }

    @Provides
    public AccountFacade provideAccountService() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25537")) {
            return (AccountFacade) change.ipc$dispatch("25537", new Object[]{this});
        }
        // Fetched through getSingleton, unlike the address manager above.
        return this.serviceLocator.toApplicationScope().getSingleton(AccountFacade.class);
    }
}
