/*
 * Supplies the fragment's WebContainerJsImpl, wrapping the host fragment in an OKProvider that
 * resolves instances through the activity scope.
 */
package me.ele.newretail.muise;

import androidx.fragment.app.Fragment;

import dagger.Module;
import dagger.Provides;

import me.ele.component.web.WebContainerJsImpl;
import me.ele.component2.OKProvider;

@Module
public class MuiseEShopModule {

    protected final OKProvider host;

    public MuiseEShopModule(Fragment host) {
        this.host = OKProvider.ofFragment(host);
    }


    @Provides
    public WebContainerJsImpl provideWebApi() {
        // The instance is created in the activity scope, not the fragment's own scope.
        return host.toActivityScope().createInstance(WebContainerJsImpl.class);
    }

}
