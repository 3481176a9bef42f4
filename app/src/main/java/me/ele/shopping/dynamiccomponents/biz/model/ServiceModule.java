/*
 * Dagger module whose registry is looked up once from the Application at construction and then
 * shared by both provider methods.
 */
package me.ele.shopping.dynamiccomponents.biz.model;

import android.app.Application;

import dagger.Provides;

import me.ele.UserService;
import me.ele.UserService2;
import me.ele.ServiceLocator;

/**
 * Supplies both user services from the application's ServiceLocator.
 */
@dagger.Module
public class ServiceModule {
    protected final ServiceLocator registry;

    public ServiceModule(Application application) {
        this.registry = ServiceLocator.from(application);
    }

    @Provides
    public UserService provideClient() {
        // The two providers use different lookup calls, get versus resolve, and cast the result; a
        // result of another type fails with ClassCastException.
        return (UserService) registry.services().get(UserService.class);
    }

    @Provides
    public UserService2 provideService() {
        return (UserService2) registry.services().resolve(UserService2.class);
    }

}
