/*
 * Supplies the values CateActivity needs through one ServiceLocator found from the activity given
 * at construction. The seven activity-taking providers each build a MethodLookup for this module
 * and hand the registry a Factory whose resolve invokes that lookup on the target activity. The
 * four Integer ones map a null result to 0, while the String and ShopFilter ones pass null
 * through. The remaining providers read the scoped activity or fetch services from the registry.
 */
package me.ele.shopping.ui.shops.cate;

import android.app.Activity;
import android.support.annotation.Nullable;

import dagger.Module;
import dagger.Provides;
import dagger.internal.Factory;

import me.ele.ExtraKey;
import me.ele.MethodInvoker;
import me.ele.MethodLookup;
import me.ele.ServiceLocator;
import me.ele.UserService;
import me.ele.service.shopping.model.ShopFilter;
import me.ele.shopping.biz.ShopDataService;

@Module
public class CateActivityModule {
    /**
     * The only state of the module; every provider goes through it, and the constructor's activity
     * is not kept otherwise.
     */
    protected final ServiceLocator serviceHub;

    public CateActivityModule(Activity activity) {
        serviceHub = ServiceLocator.from(activity);
    }


    @Provides
    @ExtraKey(value = "color_type")
    @Nullable
    public int provideColorType(final Activity target) {
        // the value is read through the lookup of this provider method on the activity
        final MethodLookup lookup = MethodLookup.of(this, Activity.class);
        return serviceHub.registry().get(new Factory<Integer>() {
            @Override
            public Integer get() {
                return resolve();
            }

            Integer resolve() {
                Integer value = MethodInvoker.invoke(lookup, target);
                // A missing value becomes 0 so resolve never hands back null for the int return to
                // unbox; for example, a null from the invoker gives 0, while 7 comes back as 7.
                if (value == null) {
                    return 0;
                }
                return value;
            }
        });
    }


    @Provides
    @ExtraKey(value = "entry_id")
    @Nullable
    public String provideEntryId(final Activity target) {
        // Same lookup pattern as provideColorType, but for a String; no default is applied, so a
        // null from the invoker stays null.
        final MethodLookup lookup = MethodLookup.of(this, Activity.class);
        return serviceHub.registry().get(new Factory<String>() {
            @Override
            public String get() {
                return resolve();
            }

            String resolve() {
                return MethodInvoker.invoke(lookup, target);
            }
        });
    }


    /**
     * Built exactly like provideColorType, including the 0 default when the invoker yields null.
     */
    @Provides
    @ExtraKey(value = "page_type")
    @Nullable
    public int providePageType(final Activity target) {
        final MethodLookup lookup = MethodLookup.of(this, Activity.class);
        return serviceHub.registry().get(new Factory<Integer>() {
            @Override
            public Integer get() {
                return resolve();
            }

            Integer resolve() {
                Integer value = MethodInvoker.invoke(lookup, target);
                if (value == null) {
                    return 0;
                }
                return value;
            }
        });
    }


    @Provides
    @ExtraKey(value = "target")
    @Nullable
    public ShopFilter provideTarget(final Activity target) {
        // The ShopFilter is passed through as is and may be null.
        final MethodLookup lookup = MethodLookup.of(this, Activity.class);
        return serviceHub.registry().get(new Factory<ShopFilter>() {
            @Override
            public ShopFilter get() {
                return resolve();
            }

            ShopFilter resolve() {
                return MethodInvoker.invoke(lookup, target);
            }
        });
    }


    @Provides
    @ExtraKey(value = "target_name")
    @Nullable
    public String provideTargetName(final Activity target) {
        // Like provideEntryId, the String result is passed on without a default.
        final MethodLookup lookup = MethodLookup.of(this, Activity.class);
        return serviceHub.registry().get(new Factory<String>() {
            @Override
            public String get() {
                return resolve();
            }

            String resolve() {
                return MethodInvoker.invoke(lookup, target);
            }
        });
    }


    @Provides
    @ExtraKey(value = "business_flag")
    public int provideBusinessFlag(final Activity target) {
        final MethodLookup lookup = MethodLookup.of(this, Activity.class);
        return serviceHub.registry().get(new Factory<Integer>() {
            @Override
            public Integer get() {
                return resolve();
            }

            Integer resolve() {
                Integer value = MethodInvoker.invoke(lookup, target);
                if (value == null) {
                    return 0;
                }
                return value;
            }
        });
    }


    @Provides
    @ExtraKey(value = "search_source")
    public int provideSearchSource(final Activity target) {
        // Same lookup and 0 default as provideBusinessFlag, applied to the search source.
        final MethodLookup lookup = MethodLookup.of(this, Activity.class);
        return serviceHub.registry().get(new Factory<Integer>() {
            @Override
            public Integer get() {
                return resolve();
            }

            Integer resolve() {
                Integer value = MethodInvoker.invoke(lookup, target);
                if (value == null) {
                    return 0;
                }
                return value;
            }
        });
    }

    @Provides
    public Activity provideActivity() {
        // Returns the activity held by the locator's scope, not the constructor argument, which
        // the module does not store.
        return serviceHub.scope().getActivity();
    }


    @Provides
    public UserService provideShopInfo() {
        // Fetched with registry().get by class, whereas provideShoppingBiz uses
        // registry().resolve.
        return serviceHub.registry().get(UserService.class);
    }

    @Provides
    public ShopDataService provideShoppingBiz() {
        // Each call goes to the registry again; the module keeps no service reference of its own.
        return serviceHub.registry().resolve(ShopDataService.class);
    }

}
