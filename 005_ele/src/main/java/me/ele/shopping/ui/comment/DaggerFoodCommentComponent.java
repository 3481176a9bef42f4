/*
 * Builds the injector for the food comment screen. The Builder takes a required FoodCommentModule,
 * initialize wraps it in a ShopService provider, and inject hands each activity to a members
 * injector that fills its bizService field. module must be called before build.
 */
package me.ele.shopping.ui.comment;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.shopping.biz.ShopService;

public final class DaggerFoodCommentComponent implements FoodCommentComponent {
    private MembersInjector<FoodCommentActivity> foodCommentActivityMembersInjector;
    private Provider<ShopService> serviceProvider;

    private DaggerFoodCommentComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(Builder builder) {
        // The provider caches nothing, so each inject call asks the module for the service again.
        this.serviceProvider = ServiceProviderFactory.create(builder.foodCommentModule);
        // The no-op base injector means nothing is injected into the BaseActivity part of the
        // activity.
        this.foodCommentActivityMembersInjector = FoodCommentActivityMembersInjector.create(MembersInjectors.noOp(), this.serviceProvider);
    }

    @Override
    public void inject(FoodCommentActivity activity) {
        this.foodCommentActivityMembersInjector.injectMembers(activity);
    }

    public static final class Builder {
        private FoodCommentModule foodCommentModule;

        private Builder() {
        }

        public FoodCommentComponent build() {
            // build fails at once rather than producing a component with no source for the
            // service.
            if (foodCommentModule == null) {
                throw new IllegalStateException("foodCommentActivity_DaggerModule must be set");
            }
            return new DaggerFoodCommentComponent(this);
        }

        public Builder module(FoodCommentModule module) {
            if (module == null) {
                throw new NullPointerException("foodCommentActivity_DaggerModule");
            }
            foodCommentModule = module;
            return this;
        }
    }
}
