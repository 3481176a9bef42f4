/*
 * Builds the injector for SelectFoodSkuActivity from a required SelectFoodSkuModule. initialize
 * turns the module into a CartService provider and hands it, with a no-op base injector, to
 * SelectFoodSkuActivity_MembersInjector. inject only delegates to that injector, so a component
 * must come from Builder.build, whose checks make sure the module is present.
 */
package me.ele.shopping.ui.food;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.CartService;

public final class DaggerSelectFoodSkuComponent implements SelectFoodSkuComponent {
    private MembersInjector<SelectFoodSkuActivity> membersInjector;
    private Provider<CartService> cartServiceProvider;

    private DaggerSelectFoodSkuComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {
        // The provider must exist before the members injector is created, since the injector is
        // given this field's value at creation.
        this.cartServiceProvider = SelectFoodSkuModuleFactory.create(builder.module);
        this.membersInjector = SelectFoodSkuActivity_MembersInjector.create((MembersInjector) MembersInjectors.noOp(), this.cartServiceProvider);
    }

    @Override // me.ele.shopping.ui.food.SelectFoodSkuComponent
    public void inject(SelectFoodSkuActivity activity) {
        this.membersInjector.injectMembers(activity);
    }

    public static final class Builder {
        private SelectFoodSkuModule module;

        private Builder() {
        }

        public SelectFoodSkuComponent build() {
            if (this.module == null) {
                throw new IllegalStateException("selectFoodSkuActivity_DaggerModule must be set");
            }
            // The constructor's assert only fires with assertions enabled; the module check just
            // above is the one that always runs.
            return new DaggerSelectFoodSkuComponent(this);
        }

        public Builder setModule(SelectFoodSkuModule module) {
            if (module == null) {
                throw new NullPointerException("selectFoodSkuActivity_DaggerModule");
            }
            this.module = module;
            return this;
        }
    }
}
