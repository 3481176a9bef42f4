/*
 * Serves as the Dagger module for ShopActivity, resolving bindings through a ServiceLocator
 * created from the activity. Services come from the locator's global side, while the activity
 * itself and the options-menu delegate come from its local side. Each extra-key provider builds a
 * MethodLookup on this module for an Activity parameter and wraps MethodInvoker.invoke in a
 * Factory. It then hands that Factory to global().provide and returns whatever provide yields. The
 * per-class Factory types call these methods, so each lookup repeats on every get.
 */
package me.ele.shopping.ui.shop.classic;

import android.app.Activity;
import android.support.annotation.Nullable;

import dagger.Module;
import dagger.Provides;
import dagger.internal.Factory;

import me.ele.AddFoodsRequest;
import me.ele.CartConfig;
import me.ele.ExtraKey;
import me.ele.MethodInvoker;
import me.ele.MethodLookup;
import me.ele.RebuyFoodData;
import me.ele.ServiceLocator;
import me.ele.UserService2;
import me.ele.cart.CartService;
import me.ele.shopping.biz.ShopDataService;
import me.ele.shopping.ui.shop.view.ShopOptionsMenuDelegate;

@Module
public class ShopActivityModule {

    /**
     * Created once in the constructor and shared by every provider method, so all bindings of one
     * module instance go through the same locator.
     */
    protected final ServiceLocator holder;

    public ShopActivityModule(Activity activity) {
        holder = ServiceLocator.of(activity);
    }

    @Provides
    public Activity provideActivity() {
        // The cast throws ClassCastException if the local owner is not an Activity.
        return (Activity) holder.local().owner();
    }

    @Provides
    public CartService provideCart() {
        return holder.global().get(CartService.class);
    }

    @Provides
    public UserService2 provideUserService() {
        return holder.global().find(UserService2.class);
    }

    @Provides
    public CartConfig provideCartConfig() {
        return holder.global().get(CartConfig.class);
    }

    @Provides
    public ShopDataService provideShopBiz() {
        return holder.global().find(ShopDataService.class);
    }

    @Provides
    public ShopOptionsMenuDelegate provideShopView() {
        return holder.local().find(ShopOptionsMenuDelegate.class);
    }

    @ExtraKey(name = "restaurant_id")
    @Provides
    public String provideRestaurantId(final Activity activity) {
        // The lookup describes a method on this module taking one Activity. The local variable is
        // captured by the anonymous Factory below, so it must stay effectively final.
        MethodLookup lookup = MethodLookup.of(ShopActivityModule.this, new Class[]{Activity.class});
        // The value is not computed here. The Factory is passed to provide, and the String
        // returned is whatever provide produces from it.
        return holder.global().provide(new Factory<String>() {

            @Override
            public String get() {
                return MethodInvoker.invoke(lookup, activity);
            }
        });
    }

    @Provides
    @ExtraKey(name = "rank_id")
    public String provideRankId(final Activity activity) {
        MethodLookup lookup = MethodLookup.of(ShopActivityModule.this, new Class[]{Activity.class});
        return holder.global().provide(new Factory<String>() {

            @Override
            public String get() {
                return MethodInvoker.invoke(lookup, activity);
            }
        });
    }

    @Provides
    @ExtraKey(name = "auto_expand_cart_view")
    public int provideAutoExpandCartView(final Activity activity) {
        MethodLookup lookup = MethodLookup.of(ShopActivityModule.this, new Class[]{Activity.class});
        return holder.global().provide(new Factory<Integer>() {
            @Override
            public Integer get() {
                // A null result is mapped to 0, so, for example, an activity without this value
                // yields 0, while a stored 2 yields 2.
                Integer result = MethodInvoker.invoke(lookup, activity);
                // This guard keeps the later unboxing to the primitive int return type from
                // throwing on null.
                return result == null? 0 : result;
            }
        });
    }

    @Nullable
    @ExtraKey(name = "target_sku_id")
    @Provides
    public String provideTargetSkuId(final Activity activity) {
        MethodLookup lookup = MethodLookup.of(ShopActivityModule.this, new Class[]{Activity.class});
        return holder.global().provide(new Factory<String>() {

            @Override
            public String get() {
                // Unlike the int providers, String providers pass null through unchanged, which is
                // why this method is annotated Nullable.
                return MethodInvoker.invoke(lookup, activity);
            }
        });
    }

    @Nullable
    @ExtraKey(name = "target_food_id")
    @Provides
    public String provideTargetFoodId(final Activity activity) {
        MethodLookup lookup = MethodLookup.of(ShopActivityModule.this, new Class[]{Activity.class});
        return holder.global().provide(new Factory<String>() {

            @Override
            public String get() {
                return MethodInvoker.invoke(lookup, activity);
            }
        });
    }

    @Nullable
    @ExtraKey(name = "supervip_popup")
    @Provides
    public int provideSupervipPopup(final Activity activity) {
        MethodLookup lookup = MethodLookup.of(ShopActivityModule.this, new Class[]{Activity.class});
        return holder.global().provide(new Factory<Integer>() {

            @Override
            public Integer get() {
                Integer result = MethodInvoker.invoke(lookup, activity);
                // The same null-to-0 rule applies here, so the ShopActivity supervipPopup field
                // receives 0 when nothing is stored.
                return result == null? 0 : result;
            }
        });
    }

    @Nullable
    @ExtraKey(name = "shopping_come_from")
    @Provides
    public String provideShoppingComeFrom(final Activity activity) {
        MethodLookup lookup = MethodLookup.of(ShopActivityModule.this, new Class[]{Activity.class});
        return holder.global().provide(new Factory<String>() {

            @Override
            public String get() {
                return MethodInvoker.invoke(lookup, activity);
            }
        });
    }

    @Nullable
    @ExtraKey(name = "rebuy_food")
    @Provides
    public RebuyFoodData provideRebuyFood(final Activity activity) {
        MethodLookup lookup = MethodLookup.of(ShopActivityModule.this, new Class[]{Activity.class});
        return holder.global().provide(new Factory<RebuyFoodData>() {

            @Override
            public RebuyFoodData get() {
                // The invoke result is returned as RebuyFoodData without a check, so the caller
                // sees null when nothing is stored.
                return MethodInvoker.invoke(lookup, activity);
            }
        });
    }

    @Nullable
    @ExtraKey(name = "cart_operations")
    @Provides
    public AddFoodsRequest provideCartOperations(final Activity activity) {
        MethodLookup lookup = MethodLookup.of(ShopActivityModule.this, new Class[]{Activity.class});
        return holder.global().provide(new Factory<AddFoodsRequest>() {

            @Override
            public AddFoodsRequest get() {
                // The invoke result is returned as is, and may be null, matching the Nullable
                // annotation.
                return MethodInvoker.invoke(lookup, activity);
            }
        });
    }

}
