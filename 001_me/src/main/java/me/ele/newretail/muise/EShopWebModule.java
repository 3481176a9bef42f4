/*
 * Dagger module that wraps the activity in an OKProvider and creates WebContainerJsImpl in that
 * activity's scope.
 */
package me.ele.newretail.muise;

import android.app.Activity;

import dagger.Module;
import dagger.Provides;

import me.ele.component.web.WebContainerJsImpl;
import me.ele.component2.OKProvider;

@Module
public class EShopWebModule {

    /**
     * Built once per module, so every provided service goes through this activity's provider.
     */
    protected final OKProvider container;

    public EShopWebModule(Activity activity) {
        container = OKProvider.ofActivity((Activity) activity);
    }

    @Provides
    public WebContainerJsImpl provideWebService() {
        return container.toActivityScope().createInstance(WebContainerJsImpl.class);
    }

}
