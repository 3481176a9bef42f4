/*
 * Dagger module for the chat info provider. It supplies the Application, a Retrofit instance and
 * an ImTokenApi, with each lookup routed through the ServiceLocator graph. The graph's provide
 * calls receive factories that create Retrofit with PrismHelper.createRetrofit and the API with
 * PrismHelper.createService. The dependency order is Application, then Retrofit, then ImTokenApi.
 */
package me.ele.order.ui.im;

import android.app.Application;

import dagger.Module;
import dagger.Provides;
import dagger.internal.Factory;

import me.ele.PrismHelper;
import me.ele.ServiceLocator;
import me.ele.MethodLookup;
import me.ele.order.biz.api.ImTokenApi;

import retrofit2.Retrofit;

@Module
public class ImInfoModule {
    protected final ServiceLocator prism;

    public ImInfoModule(Application application) {
        prism = ServiceLocator.from(application);
    }

    @Provides
    public Application provideApplication(){
        return (Application) prism.getGraph().getApplication();
    }

    @Provides
    public ImTokenApi provideOrderApi(Retrofit retrofit) {
        // Describes this module's Retrofit-taking method so PrismHelper.createService can build
        // the API from it.
        final MethodLookup lookup = MethodLookup.of(this, new Class[]{Retrofit.class});
        // The graph is handed a factory instead of a ready instance, so the graph decides when
        // provideOrderApi actually creates the service.
        return (ImTokenApi) this.prism.getGraph().provide(new Factory<ImTokenApi>() {
            public ImTokenApi get() {
                return provideOrderApi();
            }

            public ImTokenApi provideOrderApi() {
                return (ImTokenApi) PrismHelper.createService(lookup, retrofit);
            }
        });
    }

    @Provides
    public Retrofit provideRetrofit(final Application application) {
        // Registered under the key "retrofit2.Prism". The factory only creates a Retrofit when the
        // graph calls get().
        return (Retrofit) this.prism.getGraph().provide("retrofit2.Prism", new Factory<Retrofit>() {
            public Retrofit get() {
                return provideRetrofit();
            }

            public Retrofit provideRetrofit() {
                return PrismHelper.createRetrofit(application);
            }
        });
    }
}
