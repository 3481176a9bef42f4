/*
 * Dagger module that wraps the given activity in an OKProvider when constructed and supplies a
 * WebContainerJsImpl created in that activity's scope.
 */
package me.ele.component.web;

import android.app.Activity;

import dagger.Module;
import dagger.Provides;

import me.ele.component2.OKProvider;

@Module
public class AppWebViewModule {

    protected final OKProvider okProvider;

    public AppWebViewModule(Activity activity) {
        this.okProvider = OKProvider.ofActivity(activity);
    }

    @Provides
    public WebContainerJsImpl provideBridge() {
        return this.okProvider.toActivityScope().createInstance(WebContainerJsImpl.class);
    }
}
