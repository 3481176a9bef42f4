/*
 * A Dagger module for the hot-sales screen that resolves two dependencies, an ObjectUuidRegistry
 * service and a DynamicComponentsBiz, from the ServiceLocator's registry.
 */
package me.ele.shopping.dynamiccomponents.ui;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.ServiceLocator;
import me.ele.shopping.ObjectUuidRegistry;
import me.ele.shopping.dynamiccomponents.biz.DynamicComponentsBiz;

@Module
public class HotSalesModule {

    protected final ServiceLocator serviceLocator;

    public HotSalesModule(Application application) {
        // The locator is fetched once per module instance, while each provider method queries its
        // registry again on every call.
        this.serviceLocator = ServiceLocator.getInstance(application);
    }

    @Provides
    public ObjectUuidRegistry provideObjectUuidRegistry() {
        return serviceLocator.getRegistry().getService(ObjectUuidRegistry.class);
    }

    @Provides
    public DynamicComponentsBiz provideDynamicComponentsBiz() {
        return serviceLocator.getRegistry().getBiz(DynamicComponentsBiz.class);
    }

}
