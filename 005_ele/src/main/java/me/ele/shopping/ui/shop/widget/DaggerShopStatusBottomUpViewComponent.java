/*
 * Fills a ShopStatusBottomUpView's ShopDataService field through Dagger. Builder must be given the
 * module before build(), which then calls the private constructor and initialize(). initialize()
 * builds a provider around the module's provideBiz and gives it to the view's members injector.
 * inject() simply runs that injector, so each call reaches the module again and receives whatever
 * the service registry returns at that moment.
 */
package me.ele.shopping.ui.shop.widget;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.shopping.biz.ShopDataService;

public final class DaggerShopStatusBottomUpViewComponent implements ShopStatusBottomUpViewComponent {
    private Provider<ShopDataService> bizProvider;
    private MembersInjector<ShopStatusBottomUpView> shopStatusBottomUpViewMembersInjector;

    public static final class Builder {
        private ShopStatusBottomUpViewModule shopStatusBottomUpView_DaggerModule;

        private Builder() {
        }

        /**
         * Throws IllegalStateException if the module setter was skipped, so a component can never
         * exist without its source of the service.
         */
        public ShopStatusBottomUpViewComponent build() {
            if (this.shopStatusBottomUpView_DaggerModule == null) {
                throw new IllegalStateException("shopStatusBottomUpView_DaggerModule must be set");
            }
            return new DaggerShopStatusBottomUpViewComponent(this);
        }

        public Builder shopStatusBottomUpView_DaggerModule(ShopStatusBottomUpViewModule shopStatusBottomUpView_DaggerModule) {
            if (shopStatusBottomUpView_DaggerModule == null) {
                throw new NullPointerException("shopStatusBottomUpView_DaggerModule");
            }
            this.shopStatusBottomUpView_DaggerModule = shopStatusBottomUpView_DaggerModule;
            return this;
        }
    }

    private DaggerShopStatusBottomUpViewComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {
        this.bizProvider = ShopStatusBottomUpViewModule_ProvideBizFactory.create(builder.shopStatusBottomUpView_DaggerModule);
        // The FrameLayout superclass has nothing to inject, hence the no-op injector passed as the
        // superclass step.
        this.shopStatusBottomUpViewMembersInjector = ShopStatusBottomUpView_MembersInjector.create(MembersInjectors.noOp(), this.bizProvider);
    }

    @Override
    public void inject(ShopStatusBottomUpView shopStatusBottomUpView) {
        this.shopStatusBottomUpViewMembersInjector.injectMembers(shopStatusBottomUpView);
    }
}
