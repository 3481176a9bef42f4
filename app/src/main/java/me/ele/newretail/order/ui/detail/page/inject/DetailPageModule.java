/*
 * Supplies dagger with the address and account services for the order detail page. Both come from
 * an OKProvider container bound to the Application at construction. provideService asks the
 * container's application scope to create an AddressManager, while provideAccount asks it for a
 * singleton AccountProxy.
 */
package me.ele.newretail.order.ui.detail.page.inject;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.Module;
import dagger.Provides;

import me.ele.component2.OKProvider;
import me.ele.service.account.AccountProxy;
import me.ele.service.address.AddressManager;

@Module
public class DetailPageModule {
    private static transient IpChange $ipChange;
    protected final OKProvider container;

    static {
        ReportUtil.addClassCallTime(-1355882216);
    }

    public DetailPageModule(Application app) {
        // The container is set once here; it is final and protected, so subclasses can reach it
        // but not replace it.
        this.container = OKProvider.ofApplicationLocked(app);
    }

    @Provides
    public AddressManager provideService() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15918")) {
            return (AddressManager) ipChange.ipc$dispatch("15918", new Object[]{this});
        }
        // This uses createInstance rather than the getSingleton call that provideAccount makes for
        // its service.
        return this.container.toApplicationScope().createInstance(AddressManager.class);
    }

    @Provides
    public AccountProxy provideAccount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15926")) {
            return (AccountProxy) ipChange.ipc$dispatch("15926", new Object[]{this});
        }
        return this.container.toApplicationScope().getSingleton(AccountProxy.class);
    }
}
