package me.ele.newretail.muise;

import android.app.Activity;

import dagger.Module;
import dagger.Provides;

import me.ele.component.web.WebContainerJsImpl;
import me.ele.component2.OkProvider;

@Module
public class EShopWebModule {

    protected final OkProvider container;

    /**
     * Scopes providers to this activity; provideWebService asks that scope for a new
     * WebContainerJsImpl.
     */
    public EShopWebModule(Activity activity) {
        container = OkProvider.ofActivity((Activity) activity);
    }

    @Provides
    public WebContainerJsImpl provideWebService() {
        return container.getActivityScope().getNewInstance(WebContainerJsImpl.class);
    }

}
