package me.ele.newretail.muise;

import android.app.Activity;

import dagger.Module;
import dagger.Provides;

import me.ele.component.web.WebContainerImpl;
import me.ele.component2.OKProvider;

@Module
public class MuiseContainerWebModule {

    protected final OKProvider container;

    /**
     * Binds the module to this activity's scope; provideWebService asks that scope for a new
     * WebContainerImpl.
     */
    public MuiseContainerWebModule(Activity activity) {
        container = OKProvider.ofActivity((Activity) activity);
    }

    @Provides
    public WebContainerImpl provideWebService() {
        return container.toActivityScope().createInstance(WebContainerImpl.class);
    }

}
