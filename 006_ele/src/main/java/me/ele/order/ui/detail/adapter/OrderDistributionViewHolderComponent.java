/*
 * Dagger component that injects a DeliverViewHolder. A Builder must be given a DeliverModule.
 * initialize builds one UserService provider from it and places that provider in a members
 * injector, with a no-op injector for the supertype's members. inject then applies that injector
 * to each holder passed in.
 */
package me.ele.order.ui.detail.adapter;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.UserService;

public final class OrderDistributionViewHolderComponent implements DeliverComponent {
    private Provider<UserService> handlerProvider;
    private MembersInjector<DeliverViewHolder> membersInjector;

    private OrderDistributionViewHolderComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {
        // The single provider comes from the module set on the builder; build has already checked
        // that this module is non-null.
        this.handlerProvider = DeliverModuleProvideFactory.create(builder.orderDistributionViewHolder_DaggerModule);

        this.membersInjector =
                DeliverViewHolderMembersInjector.create((MembersInjector) MembersInjectors.noOp(), handlerProvider);
    }

    @Override
    public void inject(DeliverViewHolder holder) {
        membersInjector.injectMembers(holder);
    }

    public static final class Builder {
        private DeliverModule orderDistributionViewHolder_DaggerModule;

        private Builder() {
        }

        public DeliverComponent build() {
            // Throws IllegalStateException when module was never called, so a component is never
            // built without its module.
            if (orderDistributionViewHolder_DaggerModule == null) {
                throw new IllegalStateException("orderDistributionViewHolder_DaggerModule must be set");
            }
            return new OrderDistributionViewHolderComponent(this);
        }

        public Builder module(DeliverModule orderDistributionViewHolderDaggerModule) {
            // Null is refused immediately with NullPointerException.
            if (orderDistributionViewHolderDaggerModule == null) {
                throw new NullPointerException("orderDistributionViewHolder_DaggerModule");
            }
            this.orderDistributionViewHolder_DaggerModule = orderDistributionViewHolderDaggerModule;
            return this;
        }
    }
}
