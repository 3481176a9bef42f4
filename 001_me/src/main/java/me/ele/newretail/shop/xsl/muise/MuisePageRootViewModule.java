package me.ele.newretail.shop.xsl.muise;

import android.app.Activity;

import dagger.Module;
import dagger.Provides;

import me.ele.component.web.JsImpl;
import me.ele.component2.OkProvider;

@Module
public class MuisePageRootViewModule {
    protected final OkProvider host;

    /**
     * The activity may be null when it comes from a cleared WeakReference in
     * MuisePageRootViewBuilderFactory.
     */
    public MuisePageRootViewModule(Activity activity){
        this.host = OkProvider.ofActivity(activity);
    }

    @Provides
    public JsImpl provideJsImpl(){
        // Called once per injection, with no caching between calls.
        return host.getActivityScope().getNewInstance(JsImpl.class);
    }

}
