/*
 * Implements OrderRatingFragmentComponent: a Builder collects the required RatingModule, build
 * constructs the component, and initialize wires two providers from that module into an
 * OrderRatingFragment injector. inject then only delegates to that injector. The providers and
 * injector are created once per component instance and reused for every fragment injected through
 * it.
 */
package me.ele.order.ui.rate;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.UserService;
import me.ele.order.biz.OrderBizApi;

public final class OrderRatingFragmentComponentImpl implements OrderRatingFragmentComponent {

    private Provider<OrderBizApi> orderBizProvider;
    private Provider<UserService> creditsServiceProvider;
    private MembersInjector<OrderRatingFragment> membersInjector;

    private OrderRatingFragmentComponentImpl(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {
        this.orderBizProvider = RatingModule_ProvideOrderServiceFactory.create(builder.module);
        this.creditsServiceProvider = RatingModule_ProvideSessionFactory.create(builder.module);
        // MembersInjectors.noOp injects nothing, so this component fills no BaseRatingFragment
        // members.
        this.membersInjector = OrderRatingFragment_MembersInjector.create(MembersInjectors.<BaseRatingFragment>noOp(), orderBizProvider, creditsServiceProvider);
    }

    @Override
    public void inject(OrderRatingFragment fragment) {
        membersInjector.injectMembers(fragment);
    }

    public static final class Builder {
        private RatingModule module;

        private Builder() {
        }

        public OrderRatingFragmentComponent build() {
            // Calling build without setModule fails here, before any component exists.
            if (module == null) {
                throw new IllegalStateException("orderRatingFragment_DaggerModule must be set");
            }
            return new OrderRatingFragmentComponentImpl(this);
        }

        public Builder setModule(RatingModule module) {
            // Null is refused at once; a later call replaces the earlier module.
            if (module == null) {
                throw new NullPointerException("orderRatingFragment_DaggerModule");
            }
            this.module = module;
            return this;
        }

    }
}
