/*
 * Supplies the tools screen's Application, UserService, aa and UserPromotionApi by asking the
 * ServiceLocator derived from the host Activity. The aa from provideRetrofit feeds
 * provideApiService, and the Application feeds provideRetrofit.
 */
package me.ele.application.ui.tools;

import android.app.Activity;
import android.app.Application;

import dagger.Module;
import dagger.Provides;
import dagger.internal.Factory;

import me.ele.MethodLookup;
import me.ele.PrismHelper;
import me.ele.ServiceLocator;
import me.ele.UserService;
import me.ele.application.biz.api.UserPromotionApi;

import retrofit2.aa;

@Module
public class ToolsModule {

    protected final ServiceLocator host;

    public ToolsModule(Activity host) {
        this.host = ServiceLocator.of(host);
    }

    @Provides
    public Application provideApplication() {
        return this.host.getProvider().getApplication();
    }

    @Provides
    public UserPromotionApi provideApiService(final aa retrofit) {
        // The lookup is made before provide runs, and the anonymous factory captures it along with
        // the retrofit argument, so the API is created from them only when its get() is called.
        final MethodLookup lookup = MethodLookup.find(this, aa.class);
        return this.host.getProvider().provide(new Factory<UserPromotionApi>() {
            @Override
            public UserPromotionApi get() {
                return createApi();
            }

            public UserPromotionApi createApi() {
                return PrismHelper.createApi(lookup, retrofit);
            }
        });
    }

    @Provides
    public UserService provideService() {
        return (UserService) this.host.getProvider().get(UserService.class);
    }

    @Provides
    public aa provideRetrofit(final Application application) {
        // Registered under the key "retrofit2.Prism", with creation deferred to the factory's
        // get().
        return this.host.getProvider().provide("retrofit2.Prism", new Factory<aa>() {
            @Override
            public aa get() {
                return createRetrofit();
            }

            public aa createRetrofit() {
                return PrismHelper.createRetrofit(application);
            }
        });
    }
}
