/*
 * Binds the home screen's dependencies for Dagger by reading them out of a ServiceLocator built
 * from the Activity given at construction. The service providers cast whatever the locator returns
 * for that class. Three boolean providers, told apart by their ExtraKey names, each build a
 * MethodLookup on this module with an Activity parameter. They hand the locator a factory that
 * invokes it, and a null result becomes false. The small Factory classes beside this module call
 * these methods, so the locator is consulted again on each get.
 */
package me.ele.application.ui.home;

import android.app.Activity;

import dagger.Module;
import dagger.Provides;
import dagger.internal.Factory;

import me.ele.ActivityRouter2;
import me.ele.CartConfig;
import me.ele.ExtraKey;
import me.ele.LocationProvider;
import me.ele.MethodInvoker;
import me.ele.MethodLookup;
import me.ele.ServiceLocator;
import me.ele.UserService2;
import me.ele.application.biz.BizService;
import me.ele.application.push.DeviceBindService;

@Module
public class HomeModule2 {
    /**
     * Set once in the constructor and shared by every provider; subclasses can reach it because it
     * is protected.
     */
    protected final ServiceLocator delegate;

    public HomeModule2(Activity activity) {
        this.delegate = ServiceLocator.of(activity);
    }

    @Provides
    @ExtraKey(name = "app_first_install")
    public boolean appFirstInstall(final Activity activity) {
        // The lookup is built from this module object and the single Activity parameter type; the
        // resolved factory closes over it and over the activity argument.
        final MethodLookup lookup = MethodLookup.find(this, new Class[]{Activity.class});
        // the value comes from the method found for this module; a missing value counts as false
        return (Boolean) this.delegate.getServices().resolve(new Factory<Boolean>() {
            @Override
            public Boolean get() {
                Boolean value = (Boolean) MethodInvoker.invoke(lookup, activity);
                return value == null ? false : value.booleanValue();
            }
        });
    }

    @Provides
    @ExtraKey(name = "resume_home_once")
    public boolean resumeHomeOnce(final Activity activity) {
        // Same shape as appFirstInstall: invoke the looked-up method with the activity, and treat
        // a null result as false.
        final MethodLookup lookup = MethodLookup.find(this, new Class[]{Activity.class});
        return (Boolean) this.delegate.getServices().resolve(new Factory<Boolean>() {
            @Override
            public Boolean get() {
                Boolean value = (Boolean) MethodInvoker.invoke(lookup, activity);
                return value == null ? false : value.booleanValue();
            }
        });
    }

    @Provides
    @ExtraKey(name = "to_top")
    public boolean toTop(final Activity activity) {
        // Same shape again; only the ExtraKey name differs, so the three booleans are bound under
        // separate keys.
        final MethodLookup lookup = MethodLookup.find(this, new Class[]{Activity.class});
        return (Boolean) this.delegate.getServices().resolve(new Factory<Boolean>() {
            @Override
            public Boolean get() {
                Boolean value = (Boolean) MethodInvoker.invoke(lookup, activity);
                return value == null ? false : value.booleanValue();
            }
        });
    }

    @Provides
    public Activity provideActivity() {
        // The Activity comes from the locator's scope, not from the constructor argument directly.
        return (Activity) delegate.getScope().getActivity();
    }

    @Provides
    public BizService provideBiz() {
        return (BizService) delegate.getServices().getService(BizService.class);
    }

    @Provides
    public DeviceBindService providePush() {
        return (DeviceBindService) delegate.getServices().getService(DeviceBindService.class);
    }

    @Provides
    public LocationProvider provideLocationProvider() {
        return (LocationProvider) delegate.getServices().getService(LocationProvider.class);
    }

    @Provides
    public UserService2 provideUserService() {
        return (UserService2) delegate.getServices().getService(UserService2.class);
    }

    @Provides
    public ActivityRouter2 provideActivityRouter() {
        // The router and cart config use findService, while the other services use getService.
        return (ActivityRouter2) delegate.getServices().findService(ActivityRouter2.class);
    }

    @Provides
    public CartConfig provideCartConfig() {
        return (CartConfig) delegate.getServices().findService(CartConfig.class);
    }
}
