/*
 * Wires the remarks screen's dependencies. The builder takes the single required RemarksModule,
 * initialize turns each module method into a provider, and inject pushes the provided
 * BookingService, CheckoutManager, OrderCache and restaurant id into a RemarksActivity. The
 * providers are plain factories with no caching, so each injection asks the module again.
 */
package me.ele.booking.ui.checkout.note;

import android.app.Activity;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.booking.biz.CheckoutManager;
import me.ele.booking.biz.OrderCache;
import me.ele.booking.biz.biz.BookingService;

public final class DaggerRemarksComponent implements RemarksComponent {
    private Provider<BookingService> bizServiceProvider;

    private Provider<CheckoutManager> checkoutManagerProvider;

    private Provider<OrderCache> orderCacheProvider;

    private Provider<Activity> activityProvider;

    private Provider<String> restaurantIdProvider;

    private MembersInjector<RemarksActivity> remarksActivityMembersInjector;

    private DaggerRemarksComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * The activity provider is created before the restaurant id provider because the latter calls
     * it to get the activity passed to the module. The parent injector is a no-op, so only the
     * remarks fields are filled.
     */
    private void initialize(final Builder builder) {
        this.bizServiceProvider = BizServiceFactory.create(builder.remarksActivity_DaggerModule);
        this.checkoutManagerProvider = CheckoutManagerFactory.create(builder.remarksActivity_DaggerModule);
        this.orderCacheProvider = OrderCacheFactory.create(builder.remarksActivity_DaggerModule);
        this.activityProvider = ActivityFactory.create(builder.remarksActivity_DaggerModule);
        this.restaurantIdProvider = RestaurantIdFactory.create(builder.remarksActivity_DaggerModule, activityProvider);
        this.remarksActivityMembersInjector = RemarksActivityMembersInjector.create(
                MembersInjectors.noOp(), bizServiceProvider, checkoutManagerProvider,
                orderCacheProvider, restaurantIdProvider);
    }

    @Override
    public void inject(RemarksActivity activity) {
        remarksActivityMembersInjector.injectMembers(activity);
    }

    public static final class Builder {
        private RemarksModule remarksActivity_DaggerModule;

        private Builder() {
        }

        public RemarksComponent build() {
            // Building without a module fails here instead of at injection time, and module()
            // rejects null as soon as it is passed.
            if (remarksActivity_DaggerModule == null) {
                throw new IllegalStateException("remarksActivity_DaggerModule must be set");
            }
            return new DaggerRemarksComponent(this);
        }

        public Builder module(RemarksModule remarksActivity_DaggerModule) {
            if (remarksActivity_DaggerModule == null) {
                throw new NullPointerException("remarksActivity_DaggerModule");
            }
            this.remarksActivity_DaggerModule = remarksActivity_DaggerModule;
            return this;
        }
    }
}
