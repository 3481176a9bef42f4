/*
 * Builds the activity injection graph from a ChoiceShopActivityModule. A Builder collects the
 * module and build creates the component. initialize wires one provider per module binding, then a
 * members injector that receives them all, and inject hands the activity to that injector. None of
 * the providers is wrapped for caching here, so each injection calls the module methods again.
 */
package me.ele.shopping.ui.shop.choice;

import android.app.Activity;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.UserService2;
import me.ele.RebuyFood;
import me.ele.AddFoodsRequest;
import me.ele.CartConfig;
import me.ele.cart.CartService;
import me.ele.shopping.biz.ShopDataService;
import me.ele.shopping.ui.shop.view.ShopOptionsMenuDelegate;

public final class DaggerChoiceShopComponent implements ChoiceShopComponent {
    /**
     * Created last in initialize and used by inject for every activity.
     */
    private MembersInjector<ChoiceShopActivity> membersInjector;

    private Provider<Activity> activityProvider;
    private Provider<String> stringProvider1;
    private Provider<String> stringProvider2;
    private Provider<String> stringProvider3;
    private Provider<String> stringProvider4;
    private Provider<String> stringProvider5;
    private Provider<Integer> integerProvider1;
    private Provider<RebuyFood> rebuyFoodProvider;
    private Provider<AddFoodsRequest> cartOperationsProvider;
    private Provider<Integer> integerProvider2;
    private Provider<ShopDataService> shopBizProvider;
    private Provider<CartConfig> cartConfigProvider;
    private Provider<UserService2> userServiceProvider;
    private Provider<CartService> cartProvider;
    private Provider<ShopOptionsMenuDelegate> shopViewProvider;

    /**
     * Only Builder calls this, after build has checked that the module is set.
     */
    private DaggerChoiceShopComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {

        // Created first because every per-activity provider below takes it as a dependency.
        this.activityProvider = ChoiceModuleActivityFactory.create(builder.module);

        // The numbered providers do not follow the factory names' numbering. Each is matched to a
        // parameter of ChoiceShopActivityMembersInjector.create by position, so reordering them
        // would swap the injected strings.
        this.stringProvider1 = ChoiceModuleStringFactory5.create(builder.module, activityProvider);

        this.stringProvider2 = ChoiceModuleStringFactory1.create(builder.module, activityProvider);

        this.stringProvider3 = ChoiceModuleStringFactory3.create(builder.module, activityProvider);

        this.stringProvider4 = ChoiceModuleStringFactory2.create(builder.module, activityProvider);

        this.stringProvider5 = ChoiceModuleStringFactory4.create(builder.module, activityProvider);

        this.integerProvider1 = ChoiceShopAutoExpandCartViewFactory.create(builder.module, activityProvider);

        this.rebuyFoodProvider = ChoiceModuleRebuyFoodFactory.create(builder.module, activityProvider);

        this.cartOperationsProvider = ChoiceModuleCartOperationsFactory.create(builder.module, activityProvider);

        this.integerProvider2 = ChoiceModuleIntegerFactory.create(builder.module, activityProvider);

        // The service providers depend only on the module, not on the activity.
        this.shopBizProvider = ChoiceModuleShopBizFactory.create(builder.module);

        this.cartConfigProvider = ChoiceModuleCartConfigFactory.create(builder.module);

        this.userServiceProvider = ChoiceModuleUserServiceFactory.create(builder.module);

        this.cartProvider = ChoiceModuleCartFactory.create(builder.module);

        this.shopViewProvider = ChoiceModuleShopViewFactory.create(builder.module);

        // A no-op base injector is passed, and the provider arguments must stay in exactly this
        // positional order.
        this.membersInjector = ChoiceShopActivityMembersInjector.create(MembersInjectors.noOp(), stringProvider1, stringProvider2, stringProvider3, stringProvider4, stringProvider5, integerProvider1, rebuyFoodProvider, cartOperationsProvider, integerProvider2, shopBizProvider, cartConfigProvider, userServiceProvider, cartProvider, shopViewProvider);
    }

    @Override
    public void inject(ChoiceShopActivity instance) {
        this.membersInjector.injectMembers(instance);
    }

    public static final class Builder {
        private ChoiceShopActivityModule module;

        private Builder() {
        }

        public ChoiceShopComponent build() {
            if (this.module == null) {
                // build refuses to proceed without a module, because every provider is created
                // from it.
                throw new IllegalStateException("choiceShopActivity_DaggerModule must be set");
            }
            return new DaggerChoiceShopComponent(this);
        }

        public Builder setModule(ChoiceShopActivityModule module) {
            // Null is rejected here, so the check in build only fires when setModule was never
            // called.
            if (module == null) {
                throw new NullPointerException("choiceShopActivity_DaggerModule");
            }
            this.module = module;
            return this;
        }
    }
}
