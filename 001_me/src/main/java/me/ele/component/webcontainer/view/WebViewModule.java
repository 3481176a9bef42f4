/*
 * Dagger module that supplies WebContainerJsImpl instances through a provider bound to the
 * activity given at construction.
 */
package me.ele.component.webcontainer.view;

import android.app.Activity;

import dagger.Module;
import dagger.Provides;

import me.ele.component.web.WebContainerJsImpl;
import me.ele.component2.OKProvider;

@Module
public class WebViewModule {
    protected final OKProvider holder;

    public WebViewModule(Activity activity) {
        holder = OKProvider.ofActivity(activity);
    }

    @Provides
    public WebContainerJsImpl provideWebService() {
        // The instance comes from the activity-scoped view of that provider.
        return holder.toActivityScope().createInstance(WebContainerJsImpl.class);
    }

}
