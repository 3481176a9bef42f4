/*
 * Copies values from two providers into the bizService and commonService fields of a
 * ShoppingServiceImpl. DaggerShoppingComponent.initialize builds it through create from the two
 * module factories, and inject calls injectMembers. Because the fields are assigned directly, they
 * must be visible in this package.
 */
package me.ele.shopping;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.service.address.AddressManager;
import me.ele.shopping.biz.ShopBizService;

public final class ShoppingServiceImpl_MembersInjector implements MembersInjector<ShoppingServiceImpl> {
    private static transient IpChange $ipChange;
    private static final boolean assertionsOff;
    private final Provider<ShopBizService> bizServiceProvider;
    private final Provider<AddressManager> commonServiceProvider;

    public ShoppingServiceImpl_MembersInjector(Provider<ShopBizService> bizServiceProvider, Provider<AddressManager> commonServiceProvider) {
        // Each provider is checked in turn and the first is stored before the second is checked.
        // Both checks throw only when assertions are enabled.
        if(!(assertionsOff || bizServiceProvider != null)) {
            throw new AssertionError();
        } else {
            this.bizServiceProvider = bizServiceProvider;
            if(!(assertionsOff || commonServiceProvider != null)) {
                throw new AssertionError();
            } else {
                this.commonServiceProvider = commonServiceProvider;
            }
        }
    }

    @Override
    public void injectMembers(ShoppingServiceImpl instance) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "6308")) {
            change.ipc$dispatch("6308", new Object[]{this, instance});
        } else if(instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // bizService is fetched and assigned before commonService. Each call fetches new
            // values from the providers, so injecting twice repeats both module calls.
            instance.bizService = this.bizServiceProvider.get();
            instance.commonService = this.commonServiceProvider.get();
        }
    }

    public static MembersInjector<ShoppingServiceImpl> create(Provider<ShopBizService> bizServiceProvider, Provider<AddressManager> commonServiceProvider) {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "6306")?(MembersInjector)change.ipc$dispatch("6306", new Object[]{bizServiceProvider, commonServiceProvider}):new ShoppingServiceImpl_MembersInjector(bizServiceProvider, commonServiceProvider);
    }

    static {
        ReportUtil.addClassCallTime(-225469117);
        ReportUtil.addClassCallTime(9544392);
        assertionsOff = !ShoppingServiceImpl_MembersInjector.class.desiredAssertionStatus();
    }
}
