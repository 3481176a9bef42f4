/*
 * Wires TyingFoodView injection with three services. initialize builds a CheckoutManager, a
 * CartService and a CartApi provider, each from the one TyingFoodViewModule held by the builder,
 * and passes all three to a single members injector. inject hands every view to that injector. The
 * providers are created once per component, but each of them asks the module again whenever it is
 * used.
 */
package me.ele.booking.ui.checkout.view;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.CartApi;
import me.ele.CartService;
import me.ele.booking.biz.CheckoutManager;

public final class DaggerTyingFoodViewComponent implements TyingFoodViewComponent {
    private Provider<CheckoutManager> bookingServiceProvider;
    private Provider<CartService> cartServiceProvider;
    private Provider<CartApi> cartApiProvider;
    private MembersInjector<TyingFoodView> viewInjector;

    private DaggerTyingFoodViewComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {
        // All three factories share the same module instance, so anything the module holds is seen
        // by each of them.
        this.bookingServiceProvider = TyingFoodViewModule_BizFactory
                .create(builder.tyingFoodView_DaggerModule);

        this.cartServiceProvider = TyingFoodViewModule_CartServiceFactory
                .create(builder.tyingFoodView_DaggerModule);

        this.cartApiProvider = TyingFoodViewModule_CartApiFactory
                .create(builder.tyingFoodView_DaggerModule);

        // The argument order must follow create's parameter order (CheckoutManager, CartService,
        // CartApi); the types differ, so swapping any two would not compile.
        this.viewInjector = TyingFoodView_MembersInjector.create(MembersInjectors.noOp(), bookingServiceProvider, cartServiceProvider, cartApiProvider);
    }

    @Override
    public void inject(TyingFoodView view) {
        viewInjector.injectMembers(view);
    }

    public static final class Builder {
        private TyingFoodViewModule tyingFoodView_DaggerModule;

        private Builder() {
        }

        public TyingFoodViewComponent build() {
            // build throws IllegalStateException when no module was set, and setModule rejects
            // null with NullPointerException.
            if (tyingFoodView_DaggerModule == null) {
                throw new IllegalStateException("tyingFoodView_DaggerModule must be set");
            }
            return new DaggerTyingFoodViewComponent(this);
        }

        public Builder setModule(TyingFoodViewModule module) {
            if (module == null) {
                throw new NullPointerException("tyingFoodView_DaggerModule");
            }
            this.tyingFoodView_DaggerModule = module;
            return this;
        }
    }
}
