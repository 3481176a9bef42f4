/*
 * Supplies WebContainerImpl by wrapping the given Activity in an OKProvider at construction. Each
 * provideJsImpl call then asks that provider's activity scope to create the instance.
 */
package me.ele.newretail.shop.xsl.muise;

import android.app.Activity;

import dagger.Module;
import dagger.Provides;

import me.ele.component.web.WebContainerImpl;
import me.ele.component2.OKProvider;

@Module
public class MuisePageRootViewModule {
    protected final OKProvider host;

    public MuisePageRootViewModule(Activity activity){
        this.host = OKProvider.ofActivity(activity);
    }

    @Provides
    public WebContainerImpl provideJsImpl(){
        return host.toActivityScope().createInstance(WebContainerImpl.class);
    }

}
