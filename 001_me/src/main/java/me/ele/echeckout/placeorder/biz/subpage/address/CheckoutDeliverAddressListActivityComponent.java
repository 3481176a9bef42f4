/*
 * Wires injection for CheckoutDeliverAddressListActivity. A Builder must first receive an
 * AddressListModule; build() then creates this component, and its initialize derives account and
 * address providers from that module and wraps them in a members injector. Callers chain
 * builder().setModule(m).build().inject(activity), and inject only forwards to that injector,
 * which is assembled once per component.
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

public final class CheckoutDeliverAddressListActivityComponent implements AddressListComponent {
    private static transient IpChange $ipChange;
    private static final boolean $assertionsDisabled;
    /**
     * Set in initialize from the two providers below; inject relies on it being non-null.
     */
    private MembersInjector<CheckoutDeliverAddressListActivity> injector;
    private Provider<AccountFacade> accountProvider;
    private Provider<AddressManager> bookingProvider;

    static {
        ReportUtil.addClassCallTime(-728643341);
        ReportUtil.addClassCallTime(-2050818551);
    }

    /**
     * Only build() calls this, after checking the module, so initialize can read builder.module
     * directly.
     */
    private CheckoutDeliverAddressListActivityComponent(Builder builder) {
        if (!$assertionsDisabled && builder == null) {
            throw new AssertionError();
        } else {
            this.initialize(builder);
        }
    }

    public static Builder builder() {
        if (AndroidInstantRuntime.support($ipChange, "23601")) {
            return (Builder) $ipChange.ipc$dispatch("23601", new Object[0]);
        } else {
            return new Builder();
        }
    }

    /**
     * The providers are created first because the injector is built from them;
     * MembersInjectors.noOp() goes in as the first injector and injects nothing.
     */
    private void initialize(Builder builder) {
        if (AndroidInstantRuntime.support($ipChange, "23611")) {
            $ipChange.ipc$dispatch("23611", new Object[]{this, builder});
        } else {
            this.accountProvider = ProvideAccountServiceFactory.create(builder.module);
            this.bookingProvider = ProvideBookingServiceFactory.create(builder.module);
            this.injector = AddressListActivity_MembersInjector.create(MembersInjectors.noOp(), this.accountProvider, this.bookingProvider);
        }
    }

    @Override
    public void inject(CheckoutDeliverAddressListActivity target) {
        if (AndroidInstantRuntime.support($ipChange, "23618")) {
            $ipChange.ipc$dispatch("23618", new Object[]{this, target});
        } else {
            this.injector.injectMembers(target);
        }
    }

    static {
        // Static initialisers run in textual order, so this runs after the ReportUtil block but
        // still before any instance can exist.
        $assertionsDisabled = !CheckoutDeliverAddressListActivityComponent.class.desiredAssertionStatus();
    }

    /**
     * Holds the one required module; a Builder can be reused, and each build() returns a new
     * component over the module set last.
     */
    public static final class Builder {
        private static transient IpChange $ipChange;
        private AddressListModule module;

        static {
            ReportUtil.addClassCallTime(-203031350);
        }

        private Builder() {
        }

        public AddressListComponent build() {
            if (AndroidInstantRuntime.support($ipChange, "23635")) {
                return (AddressListComponent) $ipChange.ipc$dispatch("23635", new Object[]{this});
            } else if (this.module == null) {
                throw new IllegalStateException("checkoutDeliverAddressListActivity_DaggerModule must be set");
            } else {
                return new CheckoutDeliverAddressListActivityComponent(this);
            }
        }

        public Builder setModule(AddressListModule module) {
            if (AndroidInstantRuntime.support($ipChange, "23643")) {
                return (Builder) $ipChange.ipc$dispatch("23643", new Object[]{this, module});
            } else {
                // A null module is rejected at once, so build's null check only catches a missing
                // setModule call.
                if (module == null) {
                    throw new NullPointerException("checkoutDeliverAddressListActivity_DaggerModule");
                }
                this.module = module;
                return this;
            }
        }
    }
}
