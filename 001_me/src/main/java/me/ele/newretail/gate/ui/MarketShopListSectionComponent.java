/*
 * Injects an ObjectIdTracker provider, drawn from a ShopFeedbackModule, into ShopFeedbackSection
 * instances. A caller gets a Builder, must set the module, then calls build. The constructor
 * creates the provider and members injector once, and each inject call reuses that injector on the
 * section it is given.
 */
package me.ele.newretail.gate.ui;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.newretail.utils.ObjectIdTracker;

public final class MarketShopListSectionComponent implements ShopFeedbackComponent {
    private Provider<ObjectIdTracker> getPresenterProvider;

    private MembersInjector<ShopFeedbackSection> shopFeedbackSectionMembersInjector;

    private MarketShopListSectionComponent(Builder builder) {
        assert builder != null;
        this.initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {

        // Must run before the injector is created, since the injector takes this provider;
        // reversing the two steps would hand it null.
        this.getPresenterProvider = ShopFeedbackModuleProvideFactory.create(builder.marketShopListSection_DaggerModule);

        // The no-op injector covers the supertype, so only the section's own members are injected
        // here.
        this.shopFeedbackSectionMembersInjector =
                ShopFeedbackSectionMembersInjector.create(
                        MembersInjectors.noOp(), getPresenterProvider);
    }

    @Override
    public void inject(ShopFeedbackSection section) {
        shopFeedbackSectionMembersInjector.injectMembers(section);
    }

    public static final class Builder {
        private ShopFeedbackModule marketShopListSection_DaggerModule;

        private Builder() {
        }

        /**
         * Throws IllegalStateException if the module setter was never called.
         */
        public ShopFeedbackComponent build() {
            if (marketShopListSection_DaggerModule == null) {
                throw new IllegalStateException("marketShopListSection_DaggerModule must be set");
            }
            return new MarketShopListSectionComponent(this);
        }

        public Builder marketShopListSection_DaggerModule(ShopFeedbackModule marketShopListSection_DaggerModule) {
            // A null module is rejected here, so a set module is never null when build checks it.
            if (marketShopListSection_DaggerModule == null) {
                throw new NullPointerException("marketShopListSection_DaggerModule");
            }
            this.marketShopListSection_DaggerModule = marketShopListSection_DaggerModule;
            return this;
        }
    }
}
