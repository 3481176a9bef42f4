/*
 * Supplies SkinConfigBiz to HomeConfigComponent by looking it up in the ServiceLocator of the
 * given Application.
 */
package me.ele.application.ui.home;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.ServiceLocator;
import me.ele.application.biz.SkinConfigBiz;

@Module
public class HomeModule {

    protected final ServiceLocator serviceLocator;

    public HomeModule(final Application application) {
        this.serviceLocator = ServiceLocator.of(application);
    }

    @Provides
    public SkinConfigBiz provideHomeService() {
        // Looks up by class on every call; the cast assumes the registry holds a SkinConfigBiz
        // under that key.
        return (SkinConfigBiz) serviceLocator.getRegistry().get(SkinConfigBiz.class);
    }
}
