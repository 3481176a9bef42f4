/*
 * Fills the injectable fields of a CheckoutDeliverAddressListAdapter2, addressApi and mAddressBiz,
 * each taken from a provider given at construction. The base-class injector runs first, and then
 * each provider is asked once per injection, so nothing is reused across calls unless the
 * providers themselves reuse it.
 */
package me.ele.booking.ui.checkout.dynamic.ui;

import android.widget.BaseAdapter;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.booking.biz.api.AddressApi;
import me.ele.booking.biz.biz.AddressBiz;

public final class CheckoutDeliverAddressListAdapter2_MembersInjector
        implements MembersInjector<CheckoutDeliverAddressListAdapter2> {
    static {
        ReportUtil.addClassCallTime(1699579139);
        ReportUtil.addClassCallTime(9544392);
    }

    /**
     * Injects the BaseAdapter part; the component passes MembersInjectors.noOp(), so in that
     * wiring this step does nothing.
     */
    private final MembersInjector<BaseAdapter> supertypeInjector;
    private final Provider<AddressApi> addressApiProvider;
    private final Provider<AddressBiz> mAddressBizProvider;

    public CheckoutDeliverAddressListAdapter2_MembersInjector(
            MembersInjector<BaseAdapter> supertypeInjector, Provider<AddressApi> addressApiProvider,
            Provider<AddressBiz> mAddressBizProvider) {
        this.supertypeInjector = supertypeInjector;
        this.addressApiProvider = addressApiProvider;
        this.mAddressBizProvider = mAddressBizProvider;
    }

    @Override
    public void injectMembers(CheckoutDeliverAddressListAdapter2 instance) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            Object[] objArr = {this, instance};
            ipChange.ipc$dispatch("2abac7e9", objArr);
            return;
        }
        // A null target fails at once with a NullPointerException, before any provider is touched.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        supertypeInjector.injectMembers(instance);
        // Assigned directly, so addressApi and mAddressBiz must be fields visible from this
        // package.
        instance.addressApi = addressApiProvider.get();
        instance.mAddressBiz = mAddressBizProvider.get();
    }

    public static MembersInjector<CheckoutDeliverAddressListAdapter2> create(
            MembersInjector<BaseAdapter> supertypeInjector, Provider<AddressApi> addressApiProvider,
            Provider<AddressBiz> mAddressBizProvider) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            Object[] objArr = {supertypeInjector, addressApiProvider, mAddressBizProvider};
            return (MembersInjector) ipChange.ipc$dispatch("d61caff3", objArr);
        }
        return new CheckoutDeliverAddressListAdapter2_MembersInjector(supertypeInjector, addressApiProvider,
                mAddressBizProvider);
    }

    public static transient volatile IpChange $ipChange;
}
