/*
 * Wires the Dagger graph that fills a ModifyOrderInfoActivity's injected fields. A caller gets a
 * Builder from newBuilder() and must give it a ModifyOrderInfoModule. build() then constructs the
 * component, whose initialize() creates one provider per dependency from that module. Each
 * inject() call runs the members injector built from those providers against the given activity.
 * The providers are created once per component and shared by every inject() call on it.
 */
package me.ele.order.ui.modify;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.order.biz.OrderApi;
import me.ele.service.account.AccountFacade;
import me.ele.service.booking.BookingApi;

public final class ModifyOrderInfoActivityComponent implements ModifyOrderInfoComponent {

    private static transient IpChange $ipChange;
    /**
     * Built last in initialize() from the providers below. It gets a no-op super injector, so no
     * parent-class fields are filled through it.
     */
    private MembersInjector<ModifyOrderInfoActivity> membersInjector;
    /**
     * Shared source of the Activity; the id and text providers both take it as input, so it must
     * exist before they are created.
     */
    private Provider<Activity> activityProvider;
    private Provider<String> idProvider;
    private Provider<String> textProvider;
    private Provider<OrderApi> orderServiceProvider;
    private Provider<BookingApi> bookingServiceProvider;
    private Provider<AccountFacade> accountServiceProvider;

    static {
        ReportUtil.addClassCallTime(-743156808);
        ReportUtil.addClassCallTime(1440283746);
    }

    private ModifyOrderInfoActivityComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder newBuilder() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41532")) {
            return (Builder) ipChange.ipc$dispatch("41532", new Object[0]);
        }
        return new Builder();
    }

    private void initialize(final Builder builder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41535")) {
            ipChange.ipc$dispatch("41535", new Object[]{this, builder});
        } else {
            // Order matters: activityProvider must exist before the id and text providers that
            // take it, and every provider must exist before the members injector is built.
            this.activityProvider = ActivityFactory.create(builder.module);
            this.idProvider = OrderIdFactory.create(builder.module, activityProvider);
            this.textProvider = RestaurantIdFactory.create(builder.module, activityProvider);
            this.orderServiceProvider = OrderBizFactory.create(builder.module);
            this.bookingServiceProvider = BookingFactory.create(builder.module);
            this.accountServiceProvider = AccountFactory.create(builder.module);
            // The five providers are passed positionally in the order the injector's create()
            // expects. The two String providers in particular must not be swapped, since the types
            // would not catch it.
            this.membersInjector =
                    ModifyOrderInfoActivity_MembersInjector
                            .create(MembersInjectors.noOp(), idProvider, textProvider, orderServiceProvider, bookingServiceProvider, accountServiceProvider);
        }
    }

    @Override
    public void inject(ModifyOrderInfoActivity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41543")) {
            ipChange.ipc$dispatch("41543", new Object[]{this, activity});
        } else {
            // Delegates all field filling to the members injector created in initialize().
            membersInjector.injectMembers(activity);
        }
    }

    /**
     * Collects the one required module before the component can be built. Instances come only from
     * newBuilder(), since the constructor is private.
     */
    public static final class Builder {
        private ModifyOrderInfoModule module;

        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-1383599473);
        }

        private Builder() {
        }

        public ModifyOrderInfoComponent build() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "41628")) {
                return (ModifyOrderInfoComponent) ipChange.ipc$dispatch("41628", new Object[]{this});
            } else {
                // A missing module is caught here, so build() fails with IllegalStateException
                // instead of failing later during injection.
                if (module == null) {
                    throw new IllegalStateException("modifyOrderInfoActivity_DaggerModule must be set");
                }
                return new ModifyOrderInfoActivityComponent(this);
            }
        }

        public Builder module(ModifyOrderInfoModule module) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "41635")) {
                return (Builder) ipChange.ipc$dispatch("41635", new Object[]{this, module});
            } else {
                // Rejects null immediately; calling module() again replaces the previously stored
                // module.
                if (module == null) {
                    throw new NullPointerException("modifyOrderInfoActivity_DaggerModule");
                }
                this.module = module;
                return this;
            }
        }
    }
}
