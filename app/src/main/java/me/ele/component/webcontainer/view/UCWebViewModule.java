package me.ele.component.webcontainer.view;

import android.app.Activity;

import dagger.Module;
import dagger.Provides;

import me.ele.component.web.WebContainerImpl;
import me.ele.component2.OKProvider;

/**
 * OK Component provider module for all things of class {@link AppUCWebView}
 * <p>
 *
 */
@Module
public class UCWebViewModule {
    /**
     * The component holder of the given activity.
     */
    protected final OKProvider componentHolder;

    /**
     * Public constructor with all necessary params.
     *
     * @param actty the given activity context
     */
    public UCWebViewModule(Activity actty) {
        // Bound to the given activity, so provided objects live in that activity's scope.
        componentHolder = OKProvider.ofActivity(actty);
    }

    @Provides
    public WebContainerImpl provideWebService() {
        // Created through the activity-scoped holder rather than constructed directly.
        WebContainerImpl webContainer = componentHolder.toActivityScope().createInstance(WebContainerImpl.class);
        return webContainer;
    }
}
