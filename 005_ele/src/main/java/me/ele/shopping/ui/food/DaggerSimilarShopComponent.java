/*
 * Builds the injector for SimilarShopActivity from one SimilarShopModule, which feeds four
 * providers: an Activity provider, two String providers derived from the module and that Activity
 * provider, and a ShopDataService provider. The three non-activity providers go into
 * SimilarShopActivity_MembersInjector, which inject uses to fill the activity. The Activity
 * provider itself serves only as an input to the two string ones.
 */
package me.ele.shopping.ui.food;

import android.app.Activity;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.shopping.biz.ShopDataService;

public final class DaggerSimilarShopComponent implements SimilarShopComponent {
    private Provider<String> shopIdProvider;
    private MembersInjector<SimilarShopActivity> membersInjector;
    private Provider<String> shopNameProvider;
    private Provider<ShopDataService> shopServiceProvider;
    private Provider<Activity> activityProvider;

    private DaggerSimilarShopComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {
        // Created first because the id and name providers on the next two lines are built on top
        // of it.
        this.activityProvider = SimilarShopActivityFactory.create(builder.module);
        this.shopIdProvider = SimilarShopOrderIdFactory.create(builder.module, this.activityProvider);
        this.shopNameProvider = SimilarShopRestaurantIdFactory.create(builder.module, this.activityProvider);
        this.shopServiceProvider = SimilarShopServiceFactory.create(builder.module);
        // Argument order matters here. The id provider comes before the name provider, and both
        // are String providers, so swapping them would still compile.
        this.membersInjector = SimilarShopActivity_MembersInjector.create((MembersInjector) MembersInjectors.noOp(), this.shopIdProvider, this.shopNameProvider, this.shopServiceProvider);
    }

    @Override // me.ele.shopping.ui.food.SimilarShopComponent
    public void inject(SimilarShopActivity activity) {
        this.membersInjector.injectMembers(activity);
    }

    public static final class Builder {
        private SimilarShopModule module;

        private Builder() {
        }

        public SimilarShopComponent build() {
            if (this.module == null) {
                throw new IllegalStateException("similarShopActivity_DaggerModule must be set");
            }
            return new DaggerSimilarShopComponent(this);
        }

        public Builder setModule(SimilarShopModule module) {
            if (module == null) {
                throw new NullPointerException("similarShopActivity_DaggerModule");
            }
            this.module = module;
            return this;
        }
    }
}
