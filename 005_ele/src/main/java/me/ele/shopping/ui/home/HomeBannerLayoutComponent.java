/*
 * Injects a HomeBannerLayout with a ShopDataService taken from a HomeBannerModule. The Builder
 * must be given the module before build(). initialize() passes the module to
 * HomeBannerModuleShopServiceFactory.create and gives the resulting provider, with a no-op parent
 * injector, to HomeBannerLayoutMembersInjector.create, and inject() runs that injector.
 */
package me.ele.shopping.ui.home;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.shopping.biz.ShopDataService;

public final class HomeBannerLayoutComponent implements HomeBannerComponent {
    private Provider<ShopDataService> bizProvider;
    private MembersInjector<HomeBannerLayout> injector;

    private HomeBannerLayoutComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {

        this.bizProvider = HomeBannerModuleShopServiceFactory.create(builder.module);
        this.injector =
                HomeBannerLayoutMembersInjector.create(
                        MembersInjectors.noOp(), bizProvider);
    }

    @Override
    public void inject(HomeBannerLayout orderGotRejectedAlert) {
        injector.injectMembers(orderGotRejectedAlert);
    }

    public static final class Builder {
        private HomeBannerModule module;

        private Builder() {
        }

        /**
         * Throws IllegalStateException if setModule was not called first.
         */
        public HomeBannerComponent build() {
            if (module == null) {
                throw new IllegalStateException("homeBannerLayout_DaggerModule must be set");
            }
            return new HomeBannerLayoutComponent(this);
        }

        /**
         * Rejects null at once with NullPointerException; returns this so calls can chain.
         */
        public Builder setModule(HomeBannerModule module) {
            if (module == null) {
                throw new NullPointerException("homeBannerLayout_DaggerModule");
            }
            this.module = module;
            return this;
        }
    }
}
