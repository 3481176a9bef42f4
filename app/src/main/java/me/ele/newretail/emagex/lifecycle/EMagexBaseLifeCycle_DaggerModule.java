/*
 * Dagger module that supplies UserService to the graph through an OKProvider created once from the
 * Application in the constructor.
 */
package me.ele.newretail.emagex.lifecycle;

import android.app.Application;

import dagger.Provides;

import me.ele.component2.OKProvider;
import me.ele.UserService;

@dagger.Module
public class EMagexBaseLifeCycle_DaggerModule {

    protected final OKProvider oKProvider;


    /**
     * 构造方法
     *
     * @param application
     */
    public EMagexBaseLifeCycle_DaggerModule(Application application) {
        this.oKProvider = OKProvider.getOrCreate(application);
    }


    @Provides
    public UserService provideUserService() {
        // Each call asks that provider's application scope via getSingleton, rather than building
        // a new UserService here.
        return oKProvider.toApplicationScope().getSingleton(UserService.class);
    }


}
