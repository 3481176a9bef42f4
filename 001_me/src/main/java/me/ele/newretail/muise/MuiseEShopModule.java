package me.ele.newretail.muise;

import androidx.fragment.app.Fragment;

import dagger.Module;
import dagger.Provides;

import me.ele.component.web.WebContainerJsImpl;
import me.ele.component2.OkProvider;

@Module
public class MuiseEShopModule {

    protected final OkProvider host;

    public MuiseEShopModule(Fragment host) {
        this.host = OkProvider.ofFragment(host);
    }


    @Provides
    public WebContainerJsImpl provideWebApi() {
        // No caching: every call asks the host's activity scope for a new instance.
        return host.getActivityScope().getNewInstance(WebContainerJsImpl.class);
    }

}
