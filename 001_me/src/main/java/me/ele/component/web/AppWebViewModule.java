package me.ele.component.web;

import android.app.Activity;

import dagger.Module;
import dagger.Provides;

import me.ele.component2.OkProvider;

@Module
public class AppWebViewModule {

    protected final OkProvider okProvider;

    /**
     * activity may be null here when the weak reference in ComponentBuilder has already been
     * cleared.
     */
    public AppWebViewModule(Activity activity) {
        this.okProvider = OkProvider.ofActivity(activity);
    }

    @Provides
    public WebContainerJsImpl provideBridge() {
        return this.okProvider.getActivityScope().getNewInstance(WebContainerJsImpl.class);
    }
}
