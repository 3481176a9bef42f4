/*
 * Component that injects a CountDownPayOrderButton with an OrderActionService and a UserService.
 * initialize builds one factory per service from the module given to the builder and wraps both in
 * a CountDownPayOrderButtonInjector. inject hands each button to that injector, so every injection
 * asks the module again for both services.
 */
package me.ele.order.ui.detail.status;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.OrderActionService;
import me.ele.UserService;

public final class DaggerCountDownPayOrderButtonComponent implements CountDownPayOrderButtonComponent {
    private MembersInjector<CountDownPayOrderButton> injector;
    private Provider<OrderActionService> orderActionServiceProvider;
    private Provider<UserService> userServiceProvider;

    private DaggerCountDownPayOrderButtonComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {

        // Both factories read from the same module instance.
        this.orderActionServiceProvider = OrderActionServiceFactory.create(builder.module);
        this.userServiceProvider = UserServiceFactory.create(builder.module);
        // The StatusButton injector is a no-op, so nothing is injected into the parent class
        // fields here.
        this.injector = CountDownPayOrderButtonInjector.create(MembersInjectors.noOp(), this.orderActionServiceProvider, this.userServiceProvider);
    }

    @Override
    public void inject(CountDownPayOrderButton countDownPayOrderButton) {
        this.injector.injectMembers(countDownPayOrderButton);
    }

    public static final class Builder {
        private CountDownPayOrderModule module;

        private Builder() {
        }

        public CountDownPayOrderButtonComponent build() {
            // A builder with no module cannot build, and passing null to module fails immediately
            // instead.
            if (module == null) {
                throw new IllegalStateException("countDownPayOrderButton_DaggerModule must be set");
            }
            return new DaggerCountDownPayOrderButtonComponent(this);
        }

        public Builder module(CountDownPayOrderModule module) {
            if (module == null) {
                throw new NullPointerException("countDownPayOrderButton_DaggerModule");
            }
            this.module = module;
            return this;
        }
    }
}
