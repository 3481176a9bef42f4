/*
 * Dagger module for the skin config graph. It reads the Application back from the container,
 * fetches or creates the client under the "retrofit2.Prism" key, and builds SkinApi from that
 * client through the container's create(). Its provideRetrofit repeats AppBizModule's, so changing
 * the key or the client creation in one module only would put the two graphs on different entries.
 */
package me.ele.application.biz;

import android.app.Application;

import dagger.Provides;
import dagger.internal.Factory;

import me.ele.MethodLookup;
import me.ele.PrismHelper;
import me.ele.ServiceLocator;
import me.ele.application.biz.api.SkinApi;

@dagger.Module
public class SkinConfigBizModule {

    protected final ServiceLocator contextHolder;

    public SkinConfigBizModule(Application application) {
        contextHolder = ServiceLocator.from(application);
    }

    @Provides
    public Application provideApplication() {
        return (Application) contextHolder.getContainer().getContext();
    }

    @Provides
    public SkinApi provideSkinConfigApi(final retrofit2.aa retrofit) {
        final MethodLookup methodLookup = MethodLookup.of(this, new Class[]{retrofit2.aa.class});
        return (SkinApi) contextHolder.getContainer().create(new Factory<SkinApi>() {
            @Override
            public SkinApi get() {
                return (SkinApi) PrismHelper.createService(methodLookup, retrofit);
            }
        });
    }

    @Provides
    public retrofit2.aa provideRetrofit(final Application application) {
        return (retrofit2.aa) contextHolder.getContainer().getOrCreate("retrofit2.Prism", new Factory<retrofit2.aa>() {
            @Override
            public retrofit2.aa get() {
                return PrismHelper.createClient(application);
            }
        });
    }

}
