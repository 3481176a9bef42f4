/*
 * Dagger module that builds a ServiceLocator from the Application and exposes the
 * ObjectUuidRegistry it holds.
 */
package me.ele.shopping.ui.shop;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.ServiceLocator;
import me.ele.shopping.ObjectUuidRegistry;

@Module
public class AppServiceModule{

    protected final ServiceLocator serviceLocator;

    public AppServiceModule(Application application){
        serviceLocator = ServiceLocator.of(application);
    }
    @Provides
    public ObjectUuidRegistry provideShopService(){
        // Looked up by class key and cast, so a stored value of another type throws
        // ClassCastException.
        return (ObjectUuidRegistry) serviceLocator.services().get(ObjectUuidRegistry.class);
    }
}
