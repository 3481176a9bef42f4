/*
 * Dagger module that supplies the activity and two strings, the image URI and the tags, for
 * DisplayPictureActivity. All three go through a ServiceLocator built from the activity passed in.
 */
package me.ele.order.ui.rate.picture;

import android.app.Activity;

import dagger.Module;
import dagger.Provides;
import dagger.internal.Factory;

import me.ele.ExtraKey;
import me.ele.MethodInvoker;
import me.ele.MethodLookup;
import me.ele.ServiceLocator;

@Module
public class DisplayPictureModule {
    protected final ServiceLocator activityHelper;

    public DisplayPictureModule(Activity contentView) {
        // The activity is not stored here; provideActivity reads it back through the locator's
        // context holder.
        this.activityHelper = ServiceLocator.from(contentView);
    }

    @Provides
    @ExtraKey("image_uri")
    public String provideImageUri(final Activity activity) {
        // The string comes from invoking the method that MethodLookup finds for this module with
        // an Activity parameter. That call is wrapped in a Factory and handed to the locator's
        // provider cache.
        final MethodLookup finder = MethodLookup.of(this, new Class[]{Activity.class});
        return (String) this.activityHelper.getProviderCache().get(new Factory<String>() {
            @Override
            public String get() {
                return (String) MethodInvoker.invoke(finder, activity);
            }
        });
    }


    @Provides
    @ExtraKey("tags")
    public String provideTags(final Activity activity) {
        // Uses the same lookup and cache path as provideImageUri, under the tags key.
        final MethodLookup finder = MethodLookup.of(this, new Class[]{Activity.class});
        return (String) this.activityHelper.getProviderCache().get(new Factory<String>() {
            @Override
            public String get() {
                return (String) MethodInvoker.invoke(finder, activity);
            }
        });
    }

    @Provides
    public Activity provideActivity() {
        return (Activity) activityHelper.getContextHolder().get();
    }
}
