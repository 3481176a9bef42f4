/*
 * Component that injects a RebuyButton with an OrderBizApi and a UserService2. The builder
 * requires a RebuyButtonModule. initialize turns the module into two factories and a
 * RebuyButtonInjector, and injectButton delegates to that injector, which triggers fresh module
 * lookups on every call.
 */
package me.ele.order.ui.detail.status;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.UserService2;
import me.ele.order.biz.OrderBizApi;

public final class DaggerRebuyButtonComponent implements RebuyButtonComponent {
    private MembersInjector<RebuyButton> injector;
    private Provider<OrderBizApi> bizProvider;
    private Provider<UserService2> rebuyServiceProvider;

    private DaggerRebuyButtonComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {

        // Created once per component; each get() forwards to the module.
        this.bizProvider = OrderBizFactory.create(builder.module);
        this.rebuyServiceProvider = RebuyServiceFactory.create(builder.module);
        // The StatusButton injector is a no-op, so only the two RebuyButton fields are set.
        this.injector = RebuyButtonInjector.create(MembersInjectors.noOp(), this.bizProvider, this.rebuyServiceProvider);
    }

    @Override
    public void injectButton(RebuyButton rebuyButton) {
        this.injector.injectMembers(rebuyButton);
    }

    public static final class Builder {
        private RebuyButtonModule module;

        private Builder() {
        }

        public RebuyButtonComponent build() {
            // build throws IllegalStateException when module was never set, and module(null)
            // throws NullPointerException.
            if (module == null) {
                throw new IllegalStateException("rebuyButton_DaggerModule must be set");
            }
            return new DaggerRebuyButtonComponent(this);
        }

        public Builder module(RebuyButtonModule module) {
            if (module == null) {
                throw new NullPointerException("rebuyButton_DaggerModule");
            }
            this.module = module;
            return this;
        }
    }
}
