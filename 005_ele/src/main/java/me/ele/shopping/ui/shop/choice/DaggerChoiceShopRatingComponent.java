/*
 * Builds the rating fragment's injection graph from a ChoiceShopRatingModule, as
 * ChoiceShopRatingComponentBuilder requests. initialize creates the fragment provider, the shop id
 * provider that reads it, and the shop and user service providers. It then creates a
 * ChoiceShopRatingFragmentMembersInjector, to which inject delegates.
 */
package me.ele.shopping.ui.shop.choice;

import android.support.v4.app.Fragment;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.UserService2;
import me.ele.shopping.biz.ShopDataService;

public final class DaggerChoiceShopRatingComponent implements ChoiceShopRatingComponent {
    private MembersInjector<ChoiceShopRatingFragment> membersInjector;
    private Provider<Fragment> fragmentProvider;
    private Provider<String> shopIdProvider;
    private Provider<ShopDataService> bizProvider;
    private Provider<UserService2> serviceProvider;

    private DaggerChoiceShopRatingComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {

        // Must precede the shop id provider, which takes it as a dependency.
        this.fragmentProvider = ChoiceShopRatingFragmentFactory.create(builder.module);

        this.shopIdProvider = ChoiceShopRatingShopIdFactory.create(builder.module, this.fragmentProvider);

        this.bizProvider = ChoiceShopRatingShopFactory.create(builder.module);

        this.serviceProvider = ChoiceShopRatingServiceFactory.create(builder.module);

        // Argument order matches the injector's constructor: shop id, shop service, then user
        // service. A no-op base injector stands in for the TabFragment part.
        this.membersInjector = ChoiceShopRatingFragmentMembersInjector.create(MembersInjectors.noOp(), this.shopIdProvider, this.bizProvider, this.serviceProvider);
    }

    @Override
    public void inject(ChoiceShopRatingFragment instance) {
        membersInjector.injectMembers(instance);
    }

    public static final class Builder {
        private ChoiceShopRatingModule module;

        private Builder() {
        }

        public ChoiceShopRatingComponent build() {
            if (this.module == null) {
                // Every provider is built from the module, so build fails with
                // IllegalStateException if setModule was never called.
                throw new IllegalStateException("choiceShopRatingFragment_DaggerModule must be set");
            }
            return new DaggerChoiceShopRatingComponent(this);
        }

        public Builder setModule(ChoiceShopRatingModule module) {
            if (module == null) {
                throw new NullPointerException("choiceShopRatingFragment_DaggerModule");
            }
            this.module = module;
            return this;
        }
    }
}
