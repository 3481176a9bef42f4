/*
 * Dagger module for VideoPostActivity that provides the activity and a nullable "contentId"
 * string. Both are obtained through oKProvider, which h.a builds from the activity given to the
 * constructor.
 */
package me.ele.warlock.o2olifecircle.video.ui;

import android.app.Activity;
import android.support.annotation.Nullable;

import dagger.Provides;
import dagger.internal.Factory;

import me.ele.e.a.b;
import me.ele.e.b.a_2;
import me.ele.e.h;

@dagger.Module
public class VideoPostActivity_DaggerModule {

    public final h oKProvider;

    public VideoPostActivity_DaggerModule(Activity activity) {
        oKProvider = h.a((Activity) activity);
    }


    // Resolves "contentId" from the activity through a lazily evaluated factory
    @Provides
    @a_2(a = "contentId")
    @Nullable
    public String provide6e4dec37a6b67aca24d5f8d5ab280869(final Activity activity) {
        // The field handle is built on every provide call, before the factory exists. The
        // factory's get then captures and reads it along with the activity.
        final b field = b.a(this, new Class[]{Activity.class});
        return oKProvider.c().a(new Factory<String>() {
            @Override
            public String get() {
                return (String) me.ele.e.b.b.a(field, activity);
            }
        });
    }

    @Provides
    public Activity provideActivity() {
        return (Activity) oKProvider.d().h();
    }

}
