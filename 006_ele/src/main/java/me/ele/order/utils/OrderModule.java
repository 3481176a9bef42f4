/*
 * Module that supplies the Application, the account service, a retrofit2.aa and the order page
 * entrance API from the registry of a ServiceLocator tied to the given Application. The
 * retrofit2.aa and the API are obtained through getOrCreate with a factory that builds them, the
 * first under the key "retrofit2.Prism".
 */
package me.ele.order.utils;

import android.app.Application;

import dagger.Module;
import dagger.Provides;
import dagger.internal.Factory;

import me.ele.PrismHelper;
import me.ele.MethodLookup;
import me.ele.ServiceLocator;
import me.ele.UserService2;
import me.ele.order.biz.api.OrderPageEntranceApi;

@Module
public class OrderModule {
    protected final ServiceLocator serviceLocator;

    public OrderModule(Application application) {
        this.serviceLocator = ServiceLocator.of(application);
    }

    @Provides
    public Application provideApplication() {
        return (Application) serviceLocator.getRegistry().getApplication();
    }

    @Provides
    public OrderPageEntranceApi provideApi(final retrofit2.aa retrofit) {
        // The method lookup is made eagerly with the retrofit2.aa parameter type. The factory
        // below then invokes it through PrismHelper with the retrofit2.aa passed in.
        final MethodLookup lookup = MethodLookup.find(this, new Class[]{retrofit2.aa.class});
        return (OrderPageEntranceApi) serviceLocator.getRegistry().getOrCreate(
                new Factory<OrderPageEntranceApi>() {
                    @Override
                    public OrderPageEntranceApi get() {
                        return (OrderPageEntranceApi) PrismHelper.invoke(lookup, retrofit);
                    }
                });
    }

    @Provides
    public UserService2 provideAccountManager() {
        return (UserService2) serviceLocator.getRegistry().getComponent(UserService2.class);
    }

    @Provides
    public retrofit2.aa provideRetrofit(final Application application) {
        return (retrofit2.aa) serviceLocator.getRegistry().getOrCreate(
                "retrofit2.Prism", new Factory<retrofit2.aa>() {
                    @Override
                    public retrofit2.aa get() {
                        return PrismHelper.create(application);
                    }
                });
    }
}
