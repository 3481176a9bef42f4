/*
 * Supplies Dagger bindings for the Application, a BizService API and the UserService, each fetched
 * through the registry of a ServiceLocator built from the application passed at construction.
 */
package me.ele.application;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.ServiceLocator;
import me.ele.UserService;
import me.ele.application.biz.BizService;

@Module
public class AppModule2 {
    protected final ServiceLocator contextHolder;

    public AppModule2(Application application) {
        this.contextHolder = ServiceLocator.of(application);
    }

    @Provides
    public Application provideApplication() {
        // The registry's application is cast to Application, so any other type would throw
        // ClassCastException here.
        return (Application) this.contextHolder.getRegistry().getApplication();
    }

    @Provides
    public BizService provideBizService() {
        // With no scope annotation, each injection calls createApi again.
        return this.contextHolder.getRegistry().createApi(BizService.class);
    }

    @Provides
    public UserService provideUserManager() {
        return this.contextHolder.getRegistry().getService(UserService.class);
    }
}
