package me.ele.application.ui.splash;

import android.app.Activity;

import dagger.Module;
import dagger.Provides;

import me.ele.ServiceLocator;

@Module
public class SplashActivityModule {

    protected final ServiceLocator contextHolder;

    public SplashActivityModule(Activity activity) {
        contextHolder = ServiceLocator.forActivity(activity);
    }

    /**
     * Each call asks the activity's ServiceLocator for the presenter. Nothing is cached in this
     * module.
     */
    @Provides
    public SplashPresenterImpl providePresenter() {
        return (SplashPresenterImpl) contextHolder.getContainer().get(SplashPresenterImpl.class);
    }
}
