package me.ele.application.ui.tools;

import android.app.Activity;

import dagger.Module;
import dagger.Provides;

import me.ele.ServiceLocator;
import me.ele.UserService;

@Module
public class NetDoctorModule {

    protected final ServiceLocator serviceLocator;

    /**
     * The ServiceLocator is fixed when the module is constructed, from the activity given at that
     * moment.
     */
    public NetDoctorModule(Activity activity) {
        serviceLocator = ServiceLocator.from(activity);
    }

    @Provides
    public UserService provideAccountService() {
        // The service is looked up from the scope on every call and cast to UserService.
        return (UserService) serviceLocator.getServices().get(UserService.class);
    }
}
