/*
 * A Dagger module whose colour, image and sn methods each wrap a reflective call in a Factory and
 * pass it to the injector of the ServiceLocator built from the Activity. Each returns what that
 * injector yields, and the Activity binding comes from the locator's host. The factory classes in
 * this package call these methods with an Activity taken from their provider.
 */
package me.ele.shopping.ui.search.hongbao;

import android.app.Activity;

import dagger.Module;
import dagger.Provides;
import dagger.internal.Factory;

import me.ele.ExtraKey;
import me.ele.MethodInvoker;
import me.ele.MethodLookup;
import me.ele.ServiceLocator;

@Module
public class SearchHongBaoModule {
    protected final ServiceLocator hostProvider;

    public SearchHongBaoModule(Activity activity) {
        this.hostProvider = ServiceLocator.of(activity);
    }

    @Provides
    @ExtraKey(value = "color")
    public int provideColor(final Activity activity) {
        // The lookup is built from this module with a single Activity parameter type.
        // MethodInvoker later applies it to the captured activity argument.
        final MethodLookup lookup = MethodLookup.of(this, new Class[]{Activity.class});
        return ((Integer)this.hostProvider.injector().provide(new Factory<Integer>() {
            @Override
            public Integer get() {
                Integer result = (Integer)MethodInvoker.invoke(lookup, activity);
                // A null invocation result becomes 0, so this Factory's get() never returns null.
                if (result == null) {
                    return Integer.valueOf(0);
                }
                return result;
            }
        })).intValue();
    }

    @Provides
    @ExtraKey(value = "image")
    public String provideImage(final Activity activity) {
        final MethodLookup lookup = MethodLookup.of(this, new Class[]{Activity.class});
        // Same shape as provideColor but with no null fallback. It differs from provideSn only in
        // its method name and ExtraKey value.
        return (String)this.hostProvider.injector().provide(new Factory<String>() {
            @Override
            public String get() {
                return (String)MethodInvoker.invoke(lookup, activity);
            }
        });
    }

    @Provides
    @ExtraKey(value = "sn")
    public String provideSn(final Activity activity) {
        final MethodLookup lookup = MethodLookup.of(this, new Class[]{Activity.class});
        return (String)this.hostProvider.injector().provide(new Factory<String>() {
            @Override
            public String get() {
                return (String)MethodInvoker.invoke(lookup, activity);
            }
        });
    }

    @Provides
    public Activity provideActivity() {
        // The host's value is cast to Activity for the Activity binding.
        return (Activity)this.hostProvider.host().get();
    }
}
