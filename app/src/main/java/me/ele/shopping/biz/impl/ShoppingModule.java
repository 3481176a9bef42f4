/*
 * Dagger module that resolves shopping services through an OKProvider locked to the Application.
 * Each provides method goes through that provider's application scope: the account and config
 * services come from getSingleton, while the address service comes from createInstance. Every
 * provides method first offers the call to the static $ipChange hook.
 */
package me.ele.shopping.biz.impl;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.Module;
import dagger.Provides;

import me.ele.component2.OKProvider;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressManager;
import me.ele.service.address.ConfigStore;

@Module
public class ShoppingModule {
    private static transient IpChange $ipChange;

    /**
     * Set once in the constructor and shared by all three provides methods; it is protected so
     * that subclasses can use it too.
     */
    protected final OKProvider serviceManager;

    static {
        ReportUtil.addClassCallTime(-1182029972);
    }

    public ShoppingModule(Application app) {
        // The constructor needs the Application, which is why this module cannot be built without
        // one.
        this.serviceManager = OKProvider.ofApplicationLocked(app);
    }

    @Provides
    public AccountFacade provideAccountService() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5545")) {
            return (AccountFacade) change.ipc$dispatch("5545", new Object[]{this});
        }
        // AccountFacade is fetched with getSingleton, the same lookup provideGoodsService uses.
        return serviceManager.toApplicationScope().getSingleton(AccountFacade.class);
    }

    @Provides
    public AddressManager provideShopService() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5523")) {
            return (AddressManager) change.ipc$dispatch("5523", new Object[]{this});
        }
        // This method uses createInstance rather than getSingleton, unlike the other two provides
        // methods here.
        return serviceManager.toApplicationScope().createInstance(AddressManager.class);
    }

    @Provides
    public ConfigStore provideGoodsService() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5533")) {
            return (ConfigStore) change.ipc$dispatch("5533", new Object[]{this});
        }
        return serviceManager.toApplicationScope().getSingleton(ConfigStore.class);
    }
}
