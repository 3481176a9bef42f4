/*
 * Dagger module that supplies the address and account services from an OKProvider locator bound to
 * a fragment. The locator is created once in the constructor. Both provider methods look up their
 * service through its application scope, so the fragment is used only to obtain the locator.
 */
package me.ele.account.mist;

import androidx.fragment.app.Fragment;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.Module;
import dagger.Provides;

import me.ele.component2.OKProvider;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressManager;

@Module
public class PersonalCenterModule {
    private static transient /* synthetic */ IpChange $ipChange;
    protected final OKProvider serviceLocator;

    static {
        ReportUtil.addClassCallTime(-424560792);
    }

    public PersonalCenterModule(Fragment fragment) {
        this.serviceLocator = OKProvider.ofFragment(fragment);
    }

    @Provides
    public AddressManager provideBridgeService() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25544")) {
            return (AddressManager) change.ipc$dispatch("25544", new Object[]{this});
        }
        // Obtained through createInstance, while the account service below is fetched with
        // getSingleton.
        return this.serviceLocator.toApplicationScope().createInstance(AddressManager.class);
    }

    @Provides
    public AccountFacade provideAccountService() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25553")) {
            return (AccountFacade) change.ipc$dispatch("25553", new Object[]{this});
        }
        return this.serviceLocator.toApplicationScope().getSingleton(AccountFacade.class);
    }
}
