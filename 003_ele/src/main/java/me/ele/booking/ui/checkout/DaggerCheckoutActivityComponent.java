/*
 * Wires CheckoutActivity's dependencies. The builder requires a CheckoutActivityModule, initialize
 * creates one provider per binding from that module, and inject passes the activity to a members
 * injector built from those providers. Five of the values are read from the activity: two strings,
 * an integer list and two CartFood lists. Their factories take both the module and the activity
 * provider, so activityProvider has to exist before they are created.
 */
package me.ele.booking.ui.checkout;

import android.app.Activity;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import java.util.List;

import javax.inject.Provider;

import me.ele.UserService;
import me.ele.booking.biz.CheckoutManager;
import me.ele.service.booking.model.CartFood;

public final class DaggerCheckoutActivityComponent implements CheckoutActivityComponent {
    private Provider<TyingController> initiatorProvider;
    private Provider<CheckoutManager> bizProvider;
    private Provider<UserService> serviceProvider;
    private Provider<Activity> activityProvider;
    private Provider<String> stringProvider;
    private Provider<String> secondStringProvider;
    private Provider<List<Integer>> integerListProvider;
    private Provider<List<CartFood>> itemListProvider;
    private Provider<List<CartFood>> secondItemListProvider;
    private MembersInjector<CheckoutActivity> activityInjector;
    
    private DaggerCheckoutActivityComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }
    
    public static Builder builder() {
        return new Builder();
    }
    
    private void initialize(final Builder builder) {
        this.initiatorProvider = TyingControllerFactory.create(builder.module);
        this.bizProvider = CheckoutBizFactory.create(builder.module);
        this.serviceProvider = CheckoutSettingsFactory.create(builder.module);
        // Must be assigned before the five factories below, which take this provider and read
        // their values from the activity it supplies.
        this.activityProvider = CheckoutActivityFactory.create(builder.module);
        this.stringProvider = CheckoutActivityModule_RestaurantIdFactory.create(builder.module, activityProvider);
        this.secondStringProvider = CheckoutActivityModule_RankIdFactory.create(builder.module, activityProvider);
        this.integerListProvider = CheckoutActivityModule_TyingIdsFactory.create(builder.module, activityProvider);
        this.itemListProvider = CheckoutActivityModule_TyingFoodsFactory.create(builder.module, activityProvider);
        this.secondItemListProvider = CheckoutActivityModule_FoodsFactory.create(builder.module, activityProvider);
        // The argument order must match CheckoutActivity_MembersInjector.create. The two String
        // providers share a type, and so do the two List<CartFood> providers, so swapping either
        // pair would still compile but would inject the wrong values. The no-op first injector
        // adds no injection of its own.
        this.activityInjector =
                CheckoutActivity_MembersInjector.create(
                        MembersInjectors.noOp(),
                        initiatorProvider,
                        bizProvider,
                        serviceProvider,
                        stringProvider,
                        secondStringProvider,
                        integerListProvider,
                        itemListProvider,
                        secondItemListProvider);
    }

    @Override
    public void inject(CheckoutActivity activity) {
        activityInjector.injectMembers(activity);
    }
    
    public static final class Builder {
        private CheckoutActivityModule module;
        
        private Builder() {}
        
        /**
         * Throws IllegalStateException when setModule was never called, because every provider in
         * initialize is built from the module.
         */
        public CheckoutActivityComponent build() {
            if (module == null) {
                throw new IllegalStateException("checkoutActivity_DaggerModule must be set");
            }
            return new DaggerCheckoutActivityComponent(this);
        }
        
        /**
         * Rejects null at once, so build() sees either a real module or none; returns this so
         * calls can be chained.
         */
        public Builder setModule(CheckoutActivityModule module) {
            if (module == null) {
                throw new NullPointerException("checkoutActivity_DaggerModule");
            }
            this.module = module;
            return this;
        }
    }
}
