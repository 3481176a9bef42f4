package me.ele.application.wxapi;

import android.app.Activity;

import dagger.Module;
import dagger.Provides;

import me.ele.service.address.IntentHandler;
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
    public IntentHandler provideWxApi() {
        // Looked up again on every call. The cast requires the registered service to be an
        // IntentHandler.
        return (IntentHandler) serviceLocator.getServices().get(IntentHandler.class);
    }
}
