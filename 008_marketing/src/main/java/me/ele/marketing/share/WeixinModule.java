/*
 * Dagger module that supplies the Application to the WeChat share component.
 */
package me.ele.marketing.share;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.ContextHolder;

@Module
public class WeixinModule {

    protected final ContextHolder contextHolder;

    public WeixinModule(Application application) {
        contextHolder = ContextHolder.of(application);
    }

    @Provides
    public Application provideApplication() {
        // The value comes from the holder's registry, cast to Application.
        return (Application) contextHolder.getRegistry().get();
    }

}
