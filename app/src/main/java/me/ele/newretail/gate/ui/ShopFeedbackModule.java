/*
 * Supplies Dagger with an ObjectIdTracker taken from the application-scoped service locator built
 * at construction.
 */
package me.ele.newretail.gate.ui;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.component2.OKProvider;
import me.ele.newretail.utils.ObjectIdTracker;

@Module
public class ShopFeedbackModule {

    protected final OKProvider serviceLocator;

    public ShopFeedbackModule(Application application) {
        this.serviceLocator = OKProvider.ofApplicationLocked(application);
    }

    @Provides
    public ObjectIdTracker provideUtils() {
        // Each call asks the application scope for its singleton, so the module itself keeps no
        // tracker instance.
        return serviceLocator.toApplicationScope().getSingleton(ObjectIdTracker.class);
    }

}
