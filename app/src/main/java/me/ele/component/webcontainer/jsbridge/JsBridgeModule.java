package me.ele.component.webcontainer.jsbridge;

import android.app.Activity;

import dagger.Module;
import dagger.Provides;

import me.ele.component.web.WebContainerImpl;
import me.ele.component2.ProviderScope;

@Module
public class JsBridgeModule {

    protected final ProviderScope registry;

    /**
     * Binds the scope to this activity; provideWeb asks that activity scope for a new instance on
     * every call.
     */
    public JsBridgeModule(Activity activity) {
        registry = ProviderScope.forActivity(activity);
    }

    @Provides
    public
    WebContainerImpl provideWeb() {
        return registry.activityScope().newInstance(WebContainerImpl.class);
    }
}
