/*
 * Fills the three injected fields of an AddressBizImpl from providers supplied at construction.
 * mAddressService and orangeService receive resolved instances during injection.
 * addressApiProvider receives the Provider itself, so no AddressApi is built while injecting.
 * create and injectMembers defer to ipc$dispatch when $ipChange is set.
 */
package me.ele.booking.biz.biz;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.booking.biz.api.AddressApi;
import me.ele.service.address.AddressService;
import me.ele.service.address.ConfigProvider2;

public final class AddressBizImpl_MembersInjector implements MembersInjector<AddressBizImpl> {
    public static transient volatile IpChange $ipChange;
    /**
     * This provider is handed to the target as is, without being resolved; the other two providers
     * are resolved in injectMembers.
     */
    private final Provider<AddressApi> addressApiProvider;
    private final Provider<AddressService> mAddressServiceProvider;
    private final Provider<ConfigProvider2> orangeServiceProvider;

    static {
        ReportUtil.addClassCallTime(92170051);
        ReportUtil.addClassCallTime(9544392);
    }

    /**
     * Parameter order is AddressService, AddressApi, ConfigProvider2. create passes them through in
     * that same order, so callers must match it.
     */
    public AddressBizImpl_MembersInjector(Provider<AddressService> provider, Provider<AddressApi> provider2, Provider<ConfigProvider2> provider3) {
        this.mAddressServiceProvider = provider;
        this.addressApiProvider = provider2;
        this.orangeServiceProvider = provider3;
    }

    /**
     * The arguments pass straight to the constructor in the same order, and none of them is
     * checked for null here.
     */
    public static MembersInjector<AddressBizImpl> create(Provider<AddressService> provider, Provider<AddressApi> provider2, Provider<ConfigProvider2> provider3) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return new AddressBizImpl_MembersInjector(provider, provider2, provider3);
        }
        return (MembersInjector) ipChange.ipc$dispatch("285f1215", new Object[]{provider, provider2, provider3});
    }

    @Override
    public void injectMembers(AddressBizImpl addressBizImpl) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // A null target throws NullPointerException before any provider is touched.
            if (addressBizImpl != null) {
                // AddressService and ConfigProvider2 are resolved now, once per injection.
                addressBizImpl.mAddressService = this.mAddressServiceProvider.get();
                // The target keeps this provider, so whatever the provider returns on each later
                // get() decides whether AddressApi instances are shared.
                addressBizImpl.addressApiProvider = this.addressApiProvider;
                addressBizImpl.orangeService = this.orangeServiceProvider.get();
                return;
            }
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // On this path the injector and the target go to the dispatched call, and nothing is
        // assigned here, not even the null check.
        ipChange.ipc$dispatch("f2e68afd", new Object[]{this, addressBizImpl});
    }
}
