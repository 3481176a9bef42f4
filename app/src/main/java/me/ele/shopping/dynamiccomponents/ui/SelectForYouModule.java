/*
 * A Dagger module for the select-for-you screen that resolves an ObjectUuidRegistry service and a
 * DynamicComponentsBiz from the ServiceLocator's registry, in the same way as the hot-sales
 * module.
 */
package me.ele.shopping.dynamiccomponents.ui;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.ServiceLocator;
import me.ele.shopping.ObjectUuidRegistry;
import me.ele.shopping.dynamiccomponents.biz.DynamicComponentsBiz;

@Module
public class SelectForYouModule {

    protected final ServiceLocator serviceLocator;

    public SelectForYouModule(Application application) {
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
