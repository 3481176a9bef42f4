/*
 * Dagger module that hands out the splash presenter by looking it up by class through a
 * ContextHolder made from the activity.
 */
package me.ele.application.ui.splash;

import android.app.Activity;

import dagger.Module;
import dagger.Provides;

import me.ele.ContextHolder;

@Module
public class SplashActivityModule {

    protected final ContextHolder contextHolder;

    public SplashActivityModule(Activity activity) {
        contextHolder = ContextHolder.a(activity);
    }

    @Provides
    public SplashPresenterImpl providePresenter() {
        return (SplashPresenterImpl) contextHolder.c().c(SplashPresenterImpl.class);
    }
}
