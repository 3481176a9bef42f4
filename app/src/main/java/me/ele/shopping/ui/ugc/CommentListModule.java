/*
 * Dagger module for the comment list screen that supplies the host Activity and two String values
 * keyed "initial_tag_name" and "restaurant_id". Both String providers look up a method on this
 * module that takes an Activity, wrap its invocation in a Factory, and pass that Factory to the
 * scope of the ServiceLocator built in the constructor. The Activity comes from that locator's
 * host target.
 */
package me.ele.shopping.ui.ugc;

import android.app.Activity;
import android.support.annotation.Nullable;

import dagger.Module;
import dagger.Provides;
import dagger.internal.Factory;

import me.ele.ExtraKey;
import me.ele.MethodInvoker;
import me.ele.MethodLookup;
import me.ele.ServiceLocator;

@Module
public class CommentListModule {
    /**
     * Built from the constructor's Activity; all three providers read through it.
     */
    protected final ServiceLocator lifecycleProvider;

    public CommentListModule(Activity activity) {
        lifecycleProvider = ServiceLocator.from(activity);
    }

    @Provides
    @ExtraKey(value = "initial_tag_name")
    @Nullable
    public String provideInitialTagName(final Activity activity) {
        // The lookup is resolved before the Factory is built, so the anonymous Factory only
        // captures the final lookup and activity.
        final MethodLookup lookup = MethodLookup.find(this, new Class[]{Activity.class});
        // The scope receives the Factory rather than a ready value, and its result is cast to
        // String; @Nullable allows this key to yield null.
        return (String) lifecycleProvider.getScope().provide(new Factory<String>() {
            public String lookupValue() {
                return (String) MethodInvoker.invoke(lookup, activity);
            }

            @Override
            public String get() {
                return lookupValue();
            }
        });
    }

    @ExtraKey(value = "restaurant_id")
    @Provides
    public String provideRestaurantId(final Activity activity) {
        final MethodLookup lookup = MethodLookup.find(this, new Class[]{Activity.class});
        return (String) lifecycleProvider.getScope().provide(new Factory<String>() {
            public String lookupValue() {
                return (String) MethodInvoker.invoke(lookup, activity);
            }

            @Override
            public String get() {
                return lookupValue();
            }
        });
    }

    @Provides
    public Activity provideActivity() {
        // The host target is cast to Activity, so a host of another type fails here with
        // ClassCastException.
        return (Activity) lifecycleProvider.getHost().getTarget();
    }
}
