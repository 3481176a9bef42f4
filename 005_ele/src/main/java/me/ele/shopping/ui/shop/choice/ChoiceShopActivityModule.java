/*
 * Supplies the values that the choice-shop activity's injection graph needs: the activity itself,
 * nine values keyed by ExtraKey (most of them marked Nullable), and shared services. Every keyed
 * provider follows one pattern. It builds a MethodLookup for this module with the single parameter
 * type Activity, and wraps a MethodInvoker call on that lookup in an anonymous Factory. It then
 * hands the factory to the registry's resolve and casts whatever comes back. The generated
 * component wraps each method in a per-binding factory created from this module, so every
 * injection runs the method again.
 */
package me.ele.shopping.ui.shop.choice;

import android.app.Activity;
import android.support.annotation.Nullable;

import dagger.Module;
import dagger.Provides;
import dagger.internal.Factory;

import me.ele.UserService2;
import me.ele.RebuyFood;
import me.ele.AddFoodsRequest;
import me.ele.CartConfig;
import me.ele.ExtraKey;
import me.ele.MethodInvoker;
import me.ele.MethodLookup;
import me.ele.ServiceLocator;
import me.ele.cart.CartService;
import me.ele.shopping.biz.ShopDataService;
import me.ele.shopping.ui.shop.view.ShopOptionsMenuDelegate;

@Module
public class ChoiceShopActivityModule {
    /**
     * Locator obtained from the activity at construction. Every provider reads the activity scope
     * or the registry through it, and the module keeps no other state.
     */
    protected final ServiceLocator injector;

    /**
     * The activity is used only to obtain the locator and is not stored, so all later lookups go
     * through injector.
     */
    public ChoiceShopActivityModule(Activity activity) {
        this.injector = ServiceLocator.of(activity);
    }

    @Provides
    public Activity provideActivity() {
        // Returns the activity held by the locator's activity scope rather than the constructor
        // argument.
        return (Activity) this.injector.getActivityScope().get();
    }

    @Provides
    @ExtraKey("shopping_come_from")
    @Nullable
    public String provideShoppingComeFrom(final Activity activity) {
        // The lookup is keyed on this module and a one-element parameter list of Activity,
        // matching this method's signature. The anonymous Factory defers the MethodInvoker call
        // until the registry asks for it through get, which simply forwards to resolve.
        final MethodLookup lookup = MethodLookup.of(this, new Class[]{Activity.class});
        Factory<String> factory = new Factory<String>() {
            public String get() {
                return resolve();
            }

            public String resolve() {
                return (String) MethodInvoker.invoke(lookup, activity);
            }
        };
        // Whatever the registry returns is cast to String. Because the method is marked Nullable,
        // consumers of shopping_come_from must accept null.
        return (String) this.injector.getRegistry().resolve(factory);
    }

    @Provides
    @ExtraKey("restaurant_id")
    public String provideRestaurantId(final Activity activity) {
        final MethodLookup lookup = MethodLookup.of(this, new Class[]{Activity.class});
        Factory<String> factory = new Factory<String>() {
            public String get() {
                return resolve();
            }

            public String resolve() {
                return (String) MethodInvoker.invoke(lookup, activity);
            }
        };
        return (String) this.injector.getRegistry().resolve(factory);
    }

    /**
     * Same pattern for rank_id, declared Nullable.
     */
    @Provides
    @ExtraKey("rank_id")
    @Nullable
    public String provideRankId(final Activity activity) {
        final MethodLookup lookup = MethodLookup.of(this, new Class[]{Activity.class});
        Factory<String> factory = new Factory<String>() {
            public String get() {
                return resolve();
            }

            public String resolve() {
                return (String) MethodInvoker.invoke(lookup, activity);
            }
        };
        return (String) this.injector.getRegistry().resolve(factory);
    }

    @Provides
    @ExtraKey("target_food_id")
    @Nullable
    public String provideTargetFoodId(final Activity activity) {
        final MethodLookup lookup = MethodLookup.of(this, new Class[]{Activity.class});
        Factory<String> factory = new Factory<String>() {
            public String get() {
                return resolve();
            }

            public String resolve() {
                return (String) MethodInvoker.invoke(lookup, activity);
            }
        };
        return (String) this.injector.getRegistry().resolve(factory);
    }

    @Provides
    @ExtraKey("target_sku_id")
    @Nullable
    public String provideTargetSkuId(final Activity activity) {
        final MethodLookup lookup = MethodLookup.of(this, new Class[]{Activity.class});
        Factory<String> factory = new Factory<String>() {
            public String get() {
                return resolve();
            }

            public String resolve() {
                return (String) MethodInvoker.invoke(lookup, activity);
            }
        };
        return (String) this.injector.getRegistry().resolve(factory);
    }

    /**
     * Same pattern for rebuy_food, with the result cast to RebuyFood instead of String.
     */
    @Provides
    @ExtraKey("rebuy_food")
    @Nullable
    public RebuyFood provideRebuyFood(final Activity activity) {
        final MethodLookup lookup = MethodLookup.of(this, new Class[]{Activity.class});
        Factory<RebuyFood> factory = new Factory<RebuyFood>() {
            public RebuyFood get() {
                return resolve();
            }

            public RebuyFood resolve() {
                return (RebuyFood) MethodInvoker.invoke(lookup, activity);
            }
        };
        return (RebuyFood) this.injector.getRegistry().resolve(factory);
    }

    /**
     * Same pattern, but the Factory is typed Integer and the method returns a primitive int.
     */
    @Provides
    @ExtraKey("auto_expand_cart_view")
    public int provideAutoExpandCartView(final Activity activity) {
        final MethodLookup lookup = MethodLookup.of(this, new Class[]{Activity.class});
        Factory<Integer> factory = new Factory<Integer>() {
            public Integer get() {
                return resolve();
            }

            public Integer resolve() {
                Integer sResult = (Integer) MethodInvoker.invoke(lookup, activity);
                // A null invocation result is mapped to 0, so a missing auto_expand_cart_view
                // value yields 0 rather than a null Integer.
                if (sResult == null) {
                    return 0;
                }
                return sResult;
            }
        };
        // The resolved Integer is unboxed into the int return.
        return (Integer) this.injector.getRegistry().resolve(factory);
    }

    /**
     * Same pattern for cart_operations, with the result cast to AddFoodsRequest.
     */
    @Provides
    @ExtraKey("cart_operations")
    @Nullable
    public AddFoodsRequest provideCartOperations(final Activity activity) {
        final MethodLookup lookup = MethodLookup.of(this, new Class[]{Activity.class});
        Factory<AddFoodsRequest> factory = new Factory<AddFoodsRequest>() {
            public AddFoodsRequest get() {
                return resolve();
            }

            public AddFoodsRequest resolve() {
                return (AddFoodsRequest) MethodInvoker.invoke(lookup, activity);
            }
        };
        return (AddFoodsRequest) this.injector.getRegistry().resolve(factory);
    }

    @Provides
    public CartConfig provideCartConfig() {
        // Fetched with the registry's findService, whereas UserService2 and ShopDataService use
        // getService.
        return (CartConfig) this.injector.getRegistry().findService(CartConfig.class);
    }

    @Provides
    public UserService2 provideUserService() {
        return (UserService2) this.injector.getRegistry().getService(UserService2.class);
    }

    @Provides
    public CartService provideCartService() {
        return (CartService) this.injector.getRegistry().findService(CartService.class);
    }

    /**
     * Same Integer pattern as auto_expand_cart_view, applied to supervip_popup.
     */
    @Provides
    @ExtraKey("supervip_popup")
    @Nullable
    public int provideSupervipPopup(final Activity activity) {
        final MethodLookup lookup = MethodLookup.of(this, new Class[]{Activity.class});
        Factory<Integer> factory = new Factory<Integer>() {
            public Integer get() {
                return resolve();
            }

            public Integer resolve() {
                Integer sResult = (Integer) MethodInvoker.invoke(lookup, activity);
                // As above, a null result from the invocation becomes 0.
                if (sResult == null) {
                    return 0;
                }
                return sResult;
            }
        };
        return (Integer) this.injector.getRegistry().resolve(factory);
    }

    @Provides
    public ShopDataService provideShopService() {
        return (ShopDataService) this.injector.getRegistry().getService(ShopDataService.class);
    }

    @Provides
    public ShopOptionsMenuDelegate provideShopViewService() {
        // Unlike the other services, this one comes from the activity scope rather than the
        // registry.
        return (ShopOptionsMenuDelegate) this.injector.getActivityScope().getService(ShopOptionsMenuDelegate.class);
    }
}
