/*
 * Dagger module that supplies an ObjectUuidRegistry and a DynamicComponentsBiz from the
 * ServiceLocator built from the Application given at construction; the first comes from the
 * registry's get, the second from its create.
 */
package me.ele.shopping.dynamiccomponents.ui;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.ServiceLocator;
import me.ele.shopping.ObjectUuidRegistry;
import me.ele.shopping.dynamiccomponents.biz.DynamicComponentsBiz;

@Module
public class HighQualityListStubModule {
    protected final ServiceLocator serviceManager;

    public HighQualityListStubModule(Application application) {
        this.serviceManager = ServiceLocator.from(application);
    }

    @Provides
    public ObjectUuidRegistry provideShopService() {
        // The cast shows the registry returns a wider type than the one requested.
        return (ObjectUuidRegistry) serviceManager.registry().get(ObjectUuidRegistry.class);
    }

    @Provides
    public DynamicComponentsBiz provideBizService() {
        return (DynamicComponentsBiz) serviceManager.registry().create(DynamicComponentsBiz.class);
    }

}
