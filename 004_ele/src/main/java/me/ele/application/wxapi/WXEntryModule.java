package me.ele.application.wxapi;

import android.app.Activity;

import dagger.Module;
import dagger.Provides;

import me.ele.IntentRouteHandler;
import me.ele.ServiceLocator;

@Module
public class WXEntryModule {

    protected final ServiceLocator serviceLocator;

    /**
     * The ServiceLocator is resolved once, from the activity passed at construction.
     */
    public WXEntryModule(Activity activity) {
        this.serviceLocator = ServiceLocator.from(activity);
    }

    @Provides
    public IntentRouteHandler provideWxApi() {
        // Looked up again on every call. The cast requires the registered service to be an
        // IntentRouteHandler.
        return (IntentRouteHandler) serviceLocator.getServices().get(IntentRouteHandler.class);
    }
}
