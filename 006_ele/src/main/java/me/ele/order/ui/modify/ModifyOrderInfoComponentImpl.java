/*
 * Wires the order-info graph by hand: one module feeds four provider factories, and a members
 * injector then copies their values into ModifyOrderInfoActivity. The Builder must receive a
 * module before build(). Construction creates the factories, and inject() runs the injector.
 */
package me.ele.order.ui.modify;

import android.app.Activity;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.UserService;
import me.ele.component.ContentLoadingActivity;
import me.ele.order.biz.OrderBizApi;

public final class ModifyOrderInfoComponentImpl implements ModifyOrderInfoComponent {

    /**
     * This provider is created first and is shared with the order-id provider, which needs an
     * Activity to resolve the order id.
     */
    private Provider<Activity> activityProvider;

    private Provider<String> orderIdProvider;

    private Provider<UserService> serviceProvider;

    private Provider<OrderBizApi> bizProvider;

    private MembersInjector<ModifyOrderInfoActivity> membersInjector;

    private ModifyOrderInfoComponentImpl(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Order matters: activityProvider must exist before orderIdProvider is created, because it is
     * passed in and would otherwise be null.
     */
    private void initialize(final Builder builder) {

        this.activityProvider = ModifyOrderInfoActivityFactory.create(builder.module);

        this.orderIdProvider = ModifyOrderInfoOrderIdFactory.create(builder.module, activityProvider);

        this.serviceProvider = ModifyOrderInfoServiceFactory.create(builder.module);

        this.bizProvider = ModifyOrderInfoBizFactory.create(builder.module);

        // The base-class injector is a no-op, so no fields declared in ContentLoadingActivity get
        // filled here.
        this.membersInjector = ModifyOrderInfoMembersInjector.create(MembersInjectors.<ContentLoadingActivity>noOp(), orderIdProvider, serviceProvider, bizProvider);

    }

    /**
     * Nothing is cached in the shown factories, so each inject() call re-runs every provider
     * against the module.
     */
    @Override
    public void inject(ModifyOrderInfoActivity instance) {
        membersInjector.injectMembers(instance);
    }

    public static final class Builder {
        private ModifyOrderInfoModule module;

        private Builder() {
        }

        /**
         * Calling build() without setModule fails here with IllegalStateException, before any
         * factory is made.
         */
        public ModifyOrderInfoComponent build() {
            if (module == null) {
                throw new IllegalStateException("modifyOrderInfoActivity_DaggerModule must be set");
            }
            return new ModifyOrderInfoComponentImpl(this);
        }

        /**
         * A null module is rejected at once with NullPointerException instead of failing later
         * inside a factory.
         */
        public Builder setModule(ModifyOrderInfoModule module) {
            if (module == null) {
                throw new NullPointerException("modifyOrderInfoActivity_DaggerModule");
            }
            this.module = module;
            return this;
        }
    }
}
