package me.ele.booking.biz.api;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.component2.OkProvider;

@Module
public class WeixinApiModule {
    /**
     * The application is held through OkProvider, not as a direct reference.
     */
    protected final OkProvider applicationHolder;


    public WeixinApiModule(Application application) {
        this.applicationHolder = OkProvider.ofApplicationLocked(application);
    }

    /**
     * Casts the holder's target. The target must be an Application.
     */
    @Provides
    public Application provideApplication() {
        return (Application) applicationHolder.toApplicationScope().getTarget();
    }
}
