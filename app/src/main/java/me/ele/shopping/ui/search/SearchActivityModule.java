/*
 * Dagger module for the search screen that resolves launch extras and services through a
 * ServiceLocator built from the activity passed to the constructor. Each @ExtraKey provider builds
 * a MethodLookup for itself with an Activity parameter type. It hands the registry an anonymous
 * Factory whose get() runs that lookup against the activity, then returns what the registry's
 * provide call gives back. Integer and Boolean providers turn a null invoke result into 0 or false
 * before it reaches their primitive return type. String providers pass null through, and the
 * service providers fetch instances from the same registry by class.
 */
package me.ele.shopping.ui.search;

import android.app.Activity;

import dagger.Provides;
import dagger.internal.Factory;

import me.ele.ExtraKey;
import me.ele.MethodInvoker;
import me.ele.MethodLookup;
import me.ele.ServiceLocator;
import me.ele.UserService2;
import me.ele.shopping.biz.ShopDataService;

@dagger.Module
public class SearchActivityModule {
    /**
     * Set once in the constructor and shared by every provider below, so all extra lookups and
     * service fetches go through the locator of the activity given at construction.
     */
    protected final ServiceLocator serviceManager;

    public SearchActivityModule(Activity activity) {
        this.serviceManager = ServiceLocator.from(activity);
    }

    @ExtraKey(key = "key_search_type", defaultValue = "0")
    @Provides
    public int provideSearchType(final Activity activity) {
        // Both the lookup and the activity are captured by the anonymous Factory, which is why the
        // parameter and this local are final.
        final MethodLookup lookup = MethodLookup.of(this, new Class[]{Activity.class});
        Integer result = serviceManager.getRegistry().provide(new Factory<Integer>() {
            @Override
            public Integer get() {
                Integer result = MethodInvoker.invoke(lookup, activity);
                // Returning 0 keeps the later unboxing into the int return from throwing
                // NullPointerException when invoke yields null. It also matches the annotation's
                // defaultValue of "0".
                if (result == null) {
                    return 0;
                }
                return result;
            }
        });
        return result;
    }

    @ExtraKey(key = "entry_id")
    @Provides
    public String provideEntryId(final Activity activity) {
        final MethodLookup lookup = MethodLookup.of(this, new Class[]{Activity.class});
        String result = serviceManager.getRegistry().provide(new Factory<String>() {
            @Override
            public String get() {
                // No default is applied to strings, so a null from invoke is passed on as the
                // entry id.
                String result = MethodInvoker.invoke(lookup, activity);
                return result;
            }
        });
        return result;
    }

    @ExtraKey(key = "is_qr_code_scanner_showed")
    @Provides
    public boolean provideQrCodeShowed(final Activity activity) {
        final MethodLookup lookup = MethodLookup.of(this, new Class[]{Activity.class});
        Boolean result = serviceManager.getRegistry().provide(new Factory<Boolean>() {
            @Override
            public Boolean get() {
                Boolean result = MethodInvoker.invoke(lookup, activity);
                // This is the same null guard as the integer providers: a missing value becomes
                // false, so unboxing into boolean does not throw.
                if (result == null) {
                    return false;
                }
                return result;
            }
        });
        return result;
    }

    @ExtraKey(key = "key_shop_id")
    @Provides
    public String provideShopId(final Activity activity) {
        final MethodLookup lookup = MethodLookup.of(this, new Class[]{Activity.class});
        String result = serviceManager.getRegistry().provide(new Factory<String>() {
            @Override
            public String get() {
                String result = MethodInvoker.invoke(lookup, activity);
                return result;
            }
        });
        return result;
    }

    @ExtraKey(key = "keyword")
    @Provides
    public String provideKeyword(final Activity activity) {
        final MethodLookup lookup = MethodLookup.of(this, new Class[]{Activity.class});
        String result = serviceManager.getRegistry().provide(new Factory<String>() {
            @Override
            public String get() {
                String result = MethodInvoker.invoke(lookup, activity);
                return result;
            }
        });
        return result;
    }

    @ExtraKey(key = "search_source")
    @Provides
    public int provideSearchSource(final Activity activity) {
        final MethodLookup lookup = MethodLookup.of(this, new Class[]{Activity.class});
        Integer result = serviceManager.getRegistry().provide(new Factory<Integer>() {
            @Override
            public Integer get() {
                Integer result = MethodInvoker.invoke(lookup, activity);
                // Unlike provideSearchType, this annotation declares no defaultValue, yet a null
                // result still becomes 0 here.
                if (result == null) {
                    return 0;
                }
                return result;
            }
        });
        return result;
    }

    @ExtraKey(key = "target_name")
    @Provides
    public String provideTargetName(final Activity activity) {
        final MethodLookup lookup = MethodLookup.of(this, new Class[]{Activity.class});
        String result = serviceManager.getRegistry().provide(new Factory<String>() {
            @Override
            public String get() {
                String result = MethodInvoker.invoke(lookup, activity);
                return result;
            }
        });
        return result;
    }

    @Provides
    public Activity provideActivity() {
        // The locator's target is cast to Activity, so a target of any other type fails here with
        // ClassCastException.
        return (Activity) serviceManager.getTarget().get();
    }

    @Provides
    public UserService2 provideDataService() {
        // The service is looked up by class in the same registry the extra providers use, on every
        // call.
        return serviceManager.getRegistry().get(UserService2.class);
    }

    @Provides
    public ShopDataService provideBizService() {
        return serviceManager.getRegistry().get(ShopDataService.class);
    }
}
