/*
 * Dagger module that supplies a DynamicComponentsBiz, obtained through the create call of the
 * ServiceLocator built from the constructor's Application.
 */
package me.ele.shopping.dynamiccomponents.ui;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.ServiceLocator;
import me.ele.shopping.dynamiccomponents.biz.DynamicComponentsBiz;

@Module
public class TabSelectorModule {

    protected final ServiceLocator services;

    public TabSelectorModule(Application application) {
        this.services = ServiceLocator.from(application);
    }

    @Provides
    public DynamicComponentsBiz provideBizService() {
        // The cast narrows what the registry's create returns.
        return (DynamicComponentsBiz) services.registry().create(DynamicComponentsBiz.class);
    }

}
