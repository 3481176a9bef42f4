/*
 * Supplies a screen's dependencies from the activity it wraps: the activity itself, launch extras
 * keyed by ExtraKey names, and two services from the activity's ServiceLocator registry. Each
 * extra method routes through provideExtra, which builds a method lookup on this module and hands
 * a Factory to the registry. Int extras then pass through provideIntExtra, so a missing value
 * becomes 0.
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
import me.ele.component2.ProviderScope;
import me.ele.service.shopping.model.ShopFilter;
import me.ele.shopping.biz.ShopDataService;

@Module
public class CateActivityModule {

    protected final ProviderScope activityHelper;

    public CateActivityModule(Activity activity) {
        // The scope is built once here, and every later provider call reads the activity back from
        // it.
        activityHelper = ProviderScope.forActivity(activity);
    }

    @Provides
    public Activity provideActivity() {
        return (Activity) activityHelper.activityScope().getTarget();
    }

    /**
     * Lookups go through the locator of the activity this module was built for.
     */
    private ServiceLocator serviceHub() {
        return ServiceLocator.from(provideActivity());
    }

    @Provides
    @ExtraKey(value = "color_type")
    @Nullable
    public int provideColorType(final Activity target) {
        return provideIntExtra(target);
    }

    @Provides
    @ExtraKey(value = "entry_id")
    @Nullable
    public String provideEntryId(final Activity target) {
        return provideExtra(target);
    }

    @Provides
    @ExtraKey(value = "page_type")
    @Nullable
    public int providePageType(final Activity target) {
        return provideIntExtra(target);
    }

    @Provides
    @ExtraKey(value = "target")
    @Nullable
    public ShopFilter provideTarget(final Activity target) {
        return provideExtra(target);
    }

    @Provides
    @ExtraKey(value = "target_name")
    @Nullable
    public String provideTargetName(final Activity target) {
        return provideExtra(target);
    }

    @Provides
    @ExtraKey(value = "business_flag")
    public int provideBusinessFlag(final Activity target) {
        return provideIntExtra(target);
    }

    @Provides
    @ExtraKey(value = "search_source")
    public int provideSearchSource(final Activity target) {
        return provideIntExtra(target);
    }

    @Provides
    public UserService provideShopInfo() {
        // Fetched with get, while the data service below uses resolve; both go through the same
        // activity's registry.
        return serviceHub().registry().get(UserService.class);
    }

    @Provides
    public ShopDataService provideShoppingBiz() {
        return serviceHub().registry().resolve(ShopDataService.class);
    }

    /**
     * Reads an extra through the lookup of this module on the activity. The value is passed
     * through as is and may be null.
     */
    private <T> T provideExtra(final Activity target) {
        // The lookup is created outside the Factory, so the anonymous get only invokes it against
        // the given activity.
        final MethodLookup lookup = MethodLookup.of(this, Activity.class);
        return serviceHub().registry().get(new Factory<T>() {
            @Override
            public T get() {
                return MethodInvoker.invoke(lookup, target);
            }
        });
    }

    /**
     * A missing int extra reads as 0.
     */
    private int provideIntExtra(final Activity target) {
        // T is inferred as Integer here, so a stored value of another type fails with
        // ClassCastException at this assignment.
        Integer value = provideExtra(target);
        // Checking null before unboxing avoids a NullPointerException: an absent extra yields 0,
        // while a stored 5 yields 5.
        return value == null ? 0 : value;
    }

}
