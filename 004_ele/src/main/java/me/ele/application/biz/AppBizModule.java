/*
 * Dagger module for AppBizImpl's graph that resolves every binding through the container reached
 * from the Application. The Application is read back from the container's context, and the HTTP
 * client is fetched or created under a fixed key. Both API interfaces are built from that client
 * through the container's create(), and UserService is looked up as a registered service.
 * DaggerAppBizComponent's providers call these methods on every get(), so any caching is left to
 * the container.
 */
package me.ele.application.biz;

import android.app.Application;

import dagger.Provides;
import dagger.internal.Factory;

import me.ele.MethodLookup;
import me.ele.PrismHelper;
import me.ele.ServiceLocator;
import me.ele.UserService;
import me.ele.application.biz.api.DevicePushApi;
import me.ele.application.biz.api.UserPromotionApi;

@dagger.Module
public class AppBizModule {

    protected final ServiceLocator contextHolder;

    public AppBizModule(Application application) {
        contextHolder = ServiceLocator.from(application);
    }

    @Provides
    public Application provideApplication() {
        return (Application) contextHolder.getContainer().getContext();
    }

    @Provides
    public DevicePushApi provideBizApi(final retrofit2.aa retrofit) {
        // The lookup is built once per call, outside the factory, and captured together with the
        // client for the factory's get().
        final MethodLookup methodLookup = MethodLookup.of(this, new Class[]{retrofit2.aa.class});
        return (DevicePushApi) contextHolder.getContainer().create(new Factory<DevicePushApi>() {
            @Override
            public DevicePushApi get() {
                return (DevicePushApi) PrismHelper.createService(methodLookup, retrofit);
            }
        });
    }

    @Provides
    public UserPromotionApi provideRemindApi(final retrofit2.aa retrofit) {
        final MethodLookup methodLookup = MethodLookup.of(this, new Class[]{retrofit2.aa.class});
        return (UserPromotionApi) contextHolder.getContainer().create(new Factory<UserPromotionApi>() {
            @Override
            public UserPromotionApi get() {
                return (UserPromotionApi) PrismHelper.createService(methodLookup, retrofit);
            }
        });
    }

    @Provides
    public UserService provideUserService() {
        return (UserService) contextHolder.getContainer().getService(UserService.class);
    }

    @Provides
    public retrofit2.aa provideRetrofit(final Application application) {
        // SkinConfigBizModule asks for the same "retrofit2.Prism" key, so both graphs read the
        // same container entry.
        return (retrofit2.aa) contextHolder.getContainer().getOrCreate("retrofit2.Prism", new Factory<retrofit2.aa>() {
            @Override
            public retrofit2.aa get() {
                return PrismHelper.createClient(application);
            }
        });
    }

}
