/*
 * Dagger module for QQApiCallbackActivity that reads the "imagePath" and "shareInfo" intent extras
 * set by QQShareManager, exposes the activity and supplies the shared QQShareManager. Every
 * binding goes through an OKProvider built from the constructor's activity.
 */
package me.ele.marketing.share;

import android.app.Activity;

import dagger.Provides;
import dagger.internal.Factory;

import me.ele.component2.OKProvider;
import me.ele.inject.ActivityExtra;
import me.ele.inject.ExtraInjector;
import me.ele.j.reflect.MethodInfo;
import me.ele.service.share2.ShareInfo2;

@dagger.Module
public class QQShareModule {

    /**
     * Created once from the activity. The application scope serves the extras and the manager, and
     * the activity scope serves the activity itself.
     */
    protected final OKProvider injector;

    public QQShareModule(Activity activity) {
        injector = OKProvider.ofActivity(activity);
    }

    @ActivityExtra(key = "imagePath")
    @Provides
    public String provideImagePath(final Activity activity) {
        // Identifies this provider method by its Activity parameter for resolveActivityExtra. The
        // factory defers that lookup until createAndInject calls get().
        final MethodInfo method = MethodInfo.ofCaller(this, new Class[]{Activity.class});
        return injector.toApplicationScope().createAndInject(new Factory<String>() {
            @Override
            public String get() {
                return createImagePath();
            }

            public String createImagePath() {
                return (String) ExtraInjector.resolveActivityExtra(method, activity);
            }

        });
    }

    @ActivityExtra(key = "shareInfo")
    @Provides
    public ShareInfo2 provideShareInfo(final Activity activity) {
        final MethodInfo method = MethodInfo.ofCaller(this, new Class[]{Activity.class});
        return injector.toApplicationScope().createAndInject(new Factory<ShareInfo2>() {
            @Override
            public ShareInfo2 get() {
                return createShareInfo();
            }

            public ShareInfo2 createShareInfo() {
                return (ShareInfo2) ExtraInjector.resolveActivityExtra(method, activity);
            }

        });
    }

    @Provides
    public Activity provideActivity() {
        return (Activity) injector.toActivityScope().getScope();
    }

    @Provides
    public QQShareManager provideShareManager() {
        return injector.toApplicationScope().getSingleton(QQShareManager.class);
    }

}
