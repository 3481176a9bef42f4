/*
 * Fills the injectable fields of a DeliverAddressAdapter: first it runs the injector for the
 * BaseAdapter level, then it assigns accountService and addressService from the account and
 * address providers. Instances come from create, which CheckoutDeliverAddressListAdapterComponent
 * calls once with its two providers and a no-op base injector. Each injectAdapter call asks the
 * providers again, so whether adapters share service objects depends on the providers.
 */
package me.ele.echeckout.placeorder.biz.subpage.address;

import android.widget.BaseAdapter;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressManager;

public final class CheckoutDeliverAddressAdapterMembersInjector implements MembersInjector {
    private static transient IpChange $ipChange;
    /**
     * True unless assertions are enabled for this class, and the constructor's null checks run
     * only when it is false.
     */
    private static final boolean $assertionsDisabled;
    private final MembersInjector<BaseAdapter> baseAdapterInjector;
    private final Provider<AccountFacade> accountProvider;
    /**
     * This provider supplies the AddressManager that is stored as the adapter's addressService.
     */
    private final Provider<AddressManager> bookingProvider;

    static {
        ReportUtil.addClassCallTime(-2091805993);
        ReportUtil.addClassCallTime(9544392);
        $assertionsDisabled = !CheckoutDeliverAddressAdapterMembersInjector.class.desiredAssertionStatus();
    }

    @Override
    public void injectMembers(Object adapter) {
        // The unchecked cast throws ClassCastException for any argument that is not a
        // DeliverAddressAdapter.
        injectAdapter((DeliverAddressAdapter) adapter);
    }

    public CheckoutDeliverAddressAdapterMembersInjector(MembersInjector<BaseAdapter> baseAdapterInjector, Provider<AccountFacade> accountProvider, Provider<AddressManager> bookingProvider) {
        if (!$assertionsDisabled && baseAdapterInjector == null) {
            throw new AssertionError();
        }
        this.baseAdapterInjector = baseAdapterInjector;
        if (!$assertionsDisabled && accountProvider == null) {
            throw new AssertionError();
        }
        this.accountProvider = accountProvider;
        if (!$assertionsDisabled && bookingProvider == null) {
            throw new AssertionError();
        }
        this.bookingProvider = bookingProvider;
    }

    public void injectAdapter(DeliverAddressAdapter adapter) {
        if (AndroidInstantRuntime.support($ipChange, "23771")) {
            $ipChange.ipc$dispatch("23771", new Object[]{this, adapter});
            return;
        }
        if (adapter == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // The base-class injector runs before the adapter's own fields are set; as wired by
            // the component it is MembersInjectors.noOp(), so this step does nothing there.
            this.baseAdapterInjector.injectMembers(adapter);
            adapter.accountService = this.accountProvider.get();
            adapter.addressService = this.bookingProvider.get();
        }
    }

    public static MembersInjector<DeliverAddressAdapter> create(MembersInjector<BaseAdapter> baseAdapterInjector, Provider<AccountFacade> accountProvider, Provider<AddressManager> bookingProvider) {
        if (AndroidInstantRuntime.support($ipChange, "23763")) {
            return (MembersInjector) $ipChange.ipc$dispatch("23763", new Object[]{baseAdapterInjector, accountProvider, bookingProvider});
        } else {
            return new CheckoutDeliverAddressAdapterMembersInjector(baseAdapterInjector, accountProvider, bookingProvider);
        }
    }
}
