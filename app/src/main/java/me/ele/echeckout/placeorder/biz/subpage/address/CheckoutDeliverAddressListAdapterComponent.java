/*
 * Implements AddressComponent by wiring an AddressModule into providers and a members injector for
 * DeliverAddressAdapter. A caller obtains a Builder, must set a non-null module, and then calls
 * build. The private constructor runs initialize once, which turns the module into an account
 * provider and an address-service provider through the two module factories and passes both to
 * CheckoutDeliverAddressAdapterMembersInjector. inject only delegates to that injector, so every
 * adapter injected by one component draws from the same pair of providers.
 */
package me.ele.echeckout.placeorder.biz.subpage.address;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressManager;

public final class CheckoutDeliverAddressListAdapterComponent implements AddressComponent {
    private static transient IpChange $ipChange;
    /**
     * Assigned in the second static block further down; static blocks run in textual order during
     * class initialization, so it is set before any instance exists.
     */
    private static final boolean $assertionsDisabled;
    private MembersInjector<DeliverAddressAdapter> injector;
    private Provider<AccountFacade> accountProvider;
    private Provider<AddressManager> bookingProvider;

    static {
        ReportUtil.addClassCallTime(186734547);
        ReportUtil.addClassCallTime(-687200259);
    }

    private CheckoutDeliverAddressListAdapterComponent(Builder builder) {
        // This check fires only with assertions enabled; build already guarantees a builder whose
        // module is set.
        if (!$assertionsDisabled && builder == null) {
            throw new AssertionError();
        } else {
            this.initialize(builder);
        }
    }

    public static Builder builder() {
        if (AndroidInstantRuntime.support($ipChange, "23452")) {
            return (Builder) $ipChange.ipc$dispatch("23452", new Object[0]);
        } else {
            return new Builder();
        }
    }

    private void initialize(Builder builder) {
        if (AndroidInstantRuntime.support($ipChange, "23462")) {
            $ipChange.ipc$dispatch("23462", new Object[]{this, builder});
        } else {
            this.accountProvider = AddressModuleAccountFactory.create(builder.module);
            this.bookingProvider = AddressModuleServiceFactory.create(builder.module);
            // MembersInjectors.noOp() is passed for the BaseAdapter level, so injection sets only
            // the adapter's two service fields.
            this.injector = CheckoutDeliverAddressAdapterMembersInjector.create(MembersInjectors.noOp(), this.accountProvider, this.bookingProvider);
        }
    }

    @Override
    public void inject(DeliverAddressAdapter target) {
        if (AndroidInstantRuntime.support($ipChange, "23469")) {
            $ipChange.ipc$dispatch("23469", new Object[]{this, target});
        } else {
            this.injector.injectMembers(target);
        }
    }

    static {
        $assertionsDisabled = !CheckoutDeliverAddressListAdapterComponent.class.desiredAssertionStatus();
    }

    public static final class Builder {
        private static transient IpChange $ipChange;
        /**
         * Stays null until setModule is called, and build refuses to create a component while it
         * is null.
         */
        private AddressModule module;

        static {
            ReportUtil.addClassCallTime(-588731478);
        }

        private Builder() {
        }

        public AddressComponent build() {
            if (AndroidInstantRuntime.support($ipChange, "23602")) {
                return (AddressComponent) $ipChange.ipc$dispatch("23602", new Object[]{this});
            } else if (this.module == null) {
                throw new IllegalStateException("checkoutDeliverAddressListAdapter_DaggerModule must be set");
            } else {
                return new CheckoutDeliverAddressListAdapterComponent(this);
            }
        }

        public Builder setModule(AddressModule module) {
            if (AndroidInstantRuntime.support($ipChange, "23608")) {
                return (Builder) $ipChange.ipc$dispatch("23608", new Object[]{this, module});
            } else {
                // Rejecting null here raises NullPointerException at the setModule call instead of
                // a later IllegalStateException from build.
                if (module == null) {
                    throw new NullPointerException("checkoutDeliverAddressListAdapter_DaggerModule");
                }
                this.module = module;
                return this;
            }
        }
    }
}
