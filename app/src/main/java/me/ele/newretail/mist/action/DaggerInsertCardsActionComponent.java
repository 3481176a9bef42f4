/*
 * Builds the injector that supplies an AddressManager to InsertCardRequestBuilder. A caller gets a
 * Builder, passes a non-null ServiceModule through insertCardsActionModule, and calls build(). The
 * constructor's initialize creates one provider from that module and wraps it in a members
 * injector. inject uses that injector to fill each builder instance. Each method first checks
 * AndroidInstantRuntime with its key and, when supported, forwards to ipc$dispatch instead of
 * running locally.
 */
package me.ele.newretail.mist.action;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.service.address.AddressManager;

public final class DaggerInsertCardsActionComponent implements InsertCardComponent {
    private static transient IpChange $ipChange;
    /**
     * True when assertions are disabled, which turns off the null-builder check in the
     * constructor.
     */
    private static final boolean assertionsOff = (!DaggerInsertCardsActionComponent.class.desiredAssertionStatus());
    private Provider<AddressManager> appServiceProvider;
    private MembersInjector<InsertCardRequestBuilder> membersInjector;

    static {
        ReportUtil.addClassCallTime(476117327);
        ReportUtil.addClassCallTime(-35106951);
    }

    public static final class Builder {
        private static transient IpChange $ipChange;
        /**
         * Null until insertCardsActionModule is called, and checked by build.
         */
        private ServiceModule module;

        static {
            ReportUtil.addClassCallTime(438112550);
        }

        private Builder() {
        }

        public InsertCardComponent build() {
            IpChange change = $ipChange;
            if (!AndroidInstantRuntime.support(change, "16742")) {
                if (this.module == null) {
                    // Without a module, initialize would have nothing to create the provider from,
                    // so build stops here.
                    throw new IllegalStateException("insertCardsAction_DaggerModule must be set");
                }
                return new DaggerInsertCardsActionComponent(this);
            }
            return (InsertCardComponent) change.ipc$dispatch("16742", new Object[]{this});
        }

        public Builder insertCardsActionModule(ServiceModule serviceModule) {
            IpChange change = $ipChange;
            if (!AndroidInstantRuntime.support(change, "16751")) {
                if (serviceModule == null) {
                    // Null is rejected at the setter, so build only sees null when the setter was
                    // never called.
                    throw new NullPointerException("insertCardsAction_DaggerModule");
                }
                this.module = serviceModule;
                return this;
            }
            return (Builder) change.ipc$dispatch("16751", new Object[]{this, serviceModule});
        }
    }

    private DaggerInsertCardsActionComponent(Builder builder) {
        if (!assertionsOff && builder == null) {
            throw new AssertionError();
        }
        initialize(builder);
    }

    public static Builder builder() {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "16947")) {
            return new Builder();
        }
        return (Builder) change.ipc$dispatch("16947", new Object[0]);
    }

    private void initialize(final Builder builder) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "16956")) {
            this.appServiceProvider = ServiceModuleProvideFactory.create(builder.module);
            // The injector takes only the address provider, which therefore has to be created on
            // the line before.
            this.membersInjector = InsertCardMembersInjector.create(this.appServiceProvider);
            return;
        }
        change.ipc$dispatch("16956", new Object[]{this, builder});
    }

    @Override
    public void inject(InsertCardRequestBuilder insertCardRequestBuilder) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "16970")) {
            // Fills the given builder's fields through the injector that initialize set during
            // construction.
            this.membersInjector.injectMembers(insertCardRequestBuilder);
        } else {
            change.ipc$dispatch("16970", new Object[]{this, insertCardRequestBuilder});
        }
    }
}
