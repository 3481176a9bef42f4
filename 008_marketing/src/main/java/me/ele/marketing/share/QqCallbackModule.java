/*
 * Dagger module for QQApiCallbackActivity that provides the activity, the QqShare instance, and
 * the imagePath and shareInfo values. These are the same extra keys QqShare puts on the intent
 * that opens that activity. Every value comes through a ContextHolder built around the activity
 * passed to the constructor.
 */
package me.ele.marketing.share;

import android.app.Activity;

import dagger.Module;
import dagger.Provides;
import dagger.internal.Factory;

import me.ele.ContextHolder;
import me.ele.ExtraKey;
import me.ele.MethodInvoker;
import me.ele.MethodLookup;
import me.ele.ShareData;

@Module
public class QqCallbackModule {

    protected final ContextHolder contextHolder;

    public QqCallbackModule(Activity activity) {
        contextHolder = ContextHolder.of(activity);
    }

    @Provides
    @ExtraKey("imagePath")
    public String provideImagePath(final Activity activity) {
        // The value comes from the holder's registry via getOrCreate; the factory handed to it
        // invokes a lookup bound to this module with an Activity parameter, passing in the given
        // activity.
        final MethodLookup lookup = MethodLookup.of(this, new Class[]{Activity.class});
        return (String) contextHolder.getRegistry().getOrCreate(new Factory<String>() {
            @Override
            public String get() {
                return invoke();
            }

            public String invoke() {
                return (String) MethodInvoker.invoke(lookup, activity);
            }
        });
    }

    @Provides
    @ExtraKey("shareInfo")
    public ShareData provideShareInfo(final Activity activity) {
        final MethodLookup lookup = MethodLookup.of(this, new Class[]{Activity.class});
        return (ShareData) contextHolder.getRegistry().getOrCreate(new Factory<ShareData>() {
            @Override
            public ShareData get() {
                return invoke();
            }

            public ShareData invoke() {
                return (ShareData) MethodInvoker.invoke(lookup, activity);
            }
        });
    }

    @Provides
    public Activity provideActivity() {
        // Returns whatever the holder reports as current, cast to Activity.
        return (Activity) contextHolder.getCurrent().get();
    }

    @Provides
    public QqShare provideQqShare() {
        // QqShare is resolved from the registry, not constructed here.
        return (QqShare) contextHolder.getRegistry().resolve(QqShare.class);
    }


}
