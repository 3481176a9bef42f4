/*
 * Supplies the BadgeManager for HomeTab injection from a ServiceLocator built once from the
 * Application given to the constructor; each provideBase() call repeats the lookup.
 */
package me.ele.application.ui.home;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.ServiceLocator;
import me.ele.base.BadgeManager;

@Module
public class HomeTabModule {
    protected final ServiceLocator delegate;

    public HomeTabModule(Application application) {
        this.delegate = ServiceLocator.of(application);
    }

    @Provides
    public BadgeManager provideBase() {
        return (BadgeManager) delegate.getServices().findService(BadgeManager.class);
    }
}
