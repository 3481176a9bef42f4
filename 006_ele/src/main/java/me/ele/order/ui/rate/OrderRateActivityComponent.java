/*
 * Injection component for OrderRateActivity. From one OrderRateModule it builds an Activity
 * provider, then two String providers that both take it as input, and feeds those strings into the
 * activity's members injector. The usage order is builder(), setModule, build, inject; build
 * throws IllegalStateException when no module was set, and setModule rejects null.
 */
package me.ele.order.ui.rate;

import android.app.Activity;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class OrderRateActivityComponent implements OrderRateComponent {
    private Provider<Activity> activityProvider;

    private Provider<String> titleProvider;

    private Provider<String> urlProvider;

    private MembersInjector<OrderRateActivity> activityInjector;

    private OrderRateActivityComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Order matters here: activityProvider must exist before titleProvider and urlProvider are
     * created, because both factories receive it.
     */
    private void initialize(final Builder builder) {
        this.activityProvider = OrderRateModule_ProvideActivityFactory.create(builder.module);

        this.titleProvider = OrderRateModule_ProvideOrderIdFactory.create(builder.module, activityProvider);

        this.urlProvider = OrderRateModule_ProvideRestaurantIdFactory.create(builder.module, activityProvider);

        // With the no-op base injector, only the two String providers supply fields of the
        // activity.
        this.activityInjector =
                OrderRateActivityMembersInjector.create(
                        MembersInjectors.noOp(), titleProvider, urlProvider);
    }

    @Override
    public void inject(OrderRateActivity activity) {
        activityInjector.injectMembers(activity);
    }

    public static final class Builder {
        private OrderRateModule module;

        private Builder() {
        }

        public OrderRateComponent build() {
            if (module == null) {
                throw new IllegalStateException("orderRateActivity_DaggerModule must be set");
            }
            return new OrderRateActivityComponent(this);
        }

        public Builder setModule(OrderRateModule module) {
            if (module == null) {
                throw new NullPointerException("orderRateActivity_DaggerModule");
            }
            this.module = module;
            return this;
        }
    }
}
