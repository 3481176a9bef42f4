/*
 * Supplies VideoPostActivity's Dagger graph with the Activity and a nullable contentId extra. Both
 * come through an OKProvider obtained for the activity given to the constructor: the Activity from
 * its activity scope, and contentId through an application-scope factory.
 */
package me.ele.warlock.o2olifecircle.video.ui;

import android.app.Activity;
import android.support.annotation.Nullable;

import dagger.Provides;
import dagger.internal.Factory;

import me.ele.component2.OKProvider;
import me.ele.inject.ActivityExtra;
import me.ele.inject.ExtraInjector;
import me.ele.j.reflect.MethodInfo;

@dagger.Module
public class VideoPostActivity_DaggerModule {

    public final OKProvider oKProvider;

    public VideoPostActivity_DaggerModule(Activity activity) {
        oKProvider = OKProvider.getOrCreate((Activity) activity);
    }


    // Resolves "contentId" from the activity through a lazily evaluated factory
    @Provides
    @ActivityExtra(key = "contentId")
    @Nullable
    public String provide6e4dec37a6b67aca24d5f8d5ab280869(final Activity activity) {
        // The method info is captured here, before the factory is built, and reused by get() when
        // ExtraInjector resolves the extra.
        final MethodInfo field = MethodInfo.ofCaller(this, new Class[]{Activity.class});
        return oKProvider.toApplicationScope().createAndInject(new Factory<String>() {
            @Override
            public String get() {
                return (String) ExtraInjector.resolveActivityExtra(field, activity);
            }
        });
    }

    @Provides
    public Activity provideActivity() {
        // The activity-scope object is cast to Activity, and the result is what the contentId
        // provider receives as its parameter.
        return (Activity) oKProvider.toActivityScope().getScope();
    }

}
