/*
 * Dagger factory that forwards each get() to AddressBizImpl_DaggerModule.provideAddressService,
 * which returns the AddressService singleton from the module's application scope. It holds only
 * the module reference and no providers, because that binding takes no inputs. Both create and
 * get() defer to ipc$dispatch when the static $ipChange is set.
 */
package me.ele.booking.biz.biz;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.service.address.AddressService;

public final class AddressBizImpl_DaggerModule_ProvideAddressServiceFactory implements Factory<AddressService> {
    public static transient volatile IpChange $ipChange;
    private final AddressBizImpl_DaggerModule module;

    static {
        ReportUtil.addClassCallTime(-1944151289);
        ReportUtil.addClassCallTime(-1220739);
    }

    public AddressBizImpl_DaggerModule_ProvideAddressServiceFactory(AddressBizImpl_DaggerModule addressBizImpl_DaggerModule) {
        this.module = addressBizImpl_DaggerModule;
    }

    public static Factory<AddressService> create(AddressBizImpl_DaggerModule addressBizImpl_DaggerModule) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return new AddressBizImpl_DaggerModule_ProvideAddressServiceFactory(addressBizImpl_DaggerModule);
        }
        return (Factory) ipChange.ipc$dispatch("df93d706", new Object[]{addressBizImpl_DaggerModule});
    }

    @Override
    public AddressService get() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The result is not stored, so repeated get() calls repeat the scope lookup, and any
            // reuse depends on getSingleton.
            return this.module.provideAddressService();
        }
        return (AddressService) ipChange.ipc$dispatch("74ba596", new Object[]{this});
    }
}
