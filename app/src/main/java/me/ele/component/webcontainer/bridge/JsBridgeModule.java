/*
 * Supplies the WebContainerImpl for injection by asking the activity's OKProvider, switched to
 * activity scope, to create one; the provider is bound once, at construction.
 */
package me.ele.component.webcontainer.bridge;

import android.app.Activity;

import dagger.Module;
import dagger.Provides;

import me.ele.component.web.WebContainerImpl;
import me.ele.component2.OKProvider;

@Module
public class JsBridgeModule {

    protected final OKProvider host;

    public JsBridgeModule(Activity activity){
        host = OKProvider.ofActivity(activity);
    }

    @Provides
    public WebContainerImpl provideWebView() {
        return host.toActivityScope().createInstance(WebContainerImpl.class);
    }

}
