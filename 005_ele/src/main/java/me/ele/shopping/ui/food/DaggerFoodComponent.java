/*
 * Builds the injector for FoodActivity. setModule stores a FoodActivityModule, and build refuses
 * to go on without one. initialize chains a ProvideFoodServiceFactory over that module into
 * FoodActivityMembersInjector. Each inject call then asks the provider again, which calls the
 * module's provideFoodService, and assigns the result to the activity's dataService.
 */
package me.ele.shopping.ui.food;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.shopping.biz.ShopService;

public final class DaggerFoodComponent implements FoodActivityComponent {
    private MembersInjector<FoodActivity> membersInjector;
    private Provider<ShopService> foodServiceProvider;

    private DaggerFoodComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {
        this.foodServiceProvider = ProvideFoodServiceFactory.create(builder.module);
        this.membersInjector = FoodActivityMembersInjector.create((MembersInjector) MembersInjectors.noOp(), this.foodServiceProvider);
    }

    @Override // me.ele.shopping.ui.food.FoodActivityComponent
    public void inject(FoodActivity activity) {
        this.membersInjector.injectMembers(activity);
    }

    public static final class Builder {
        private FoodActivityModule module;

        private Builder() {
        }

        public FoodActivityComponent build() {
            // build fails with IllegalStateException if setModule was never called, while
            // setModule itself rejects null with NullPointerException.
            if (this.module == null) {
                throw new IllegalStateException("foodActivity_DaggerModule must be set");
            }
            return new DaggerFoodComponent(this);
        }

        public Builder setModule(FoodActivityModule module) {
            if (module == null) {
                throw new NullPointerException("foodActivity_DaggerModule");
            }
            this.module = module;
            return this;
        }
    }
}
