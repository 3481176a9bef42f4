/*
 * Dagger module for the settings screen that draws its dependencies from an OKProvider registry
 * bound to the host Activity. The Activity comes from the registry's activity scope, AccountFacade
 * and ConfigStore from getSingleton in application scope, BookingApi from createInstance, and
 * UserExtraInfo from the Activity's extras; each factory in this package forwards to one of these
 * methods.
 */
package me.ele.account.ui.info;

import android.app.Activity;

import androidx.annotation.Nullable;

import dagger.Module;
import dagger.Provides;
import dagger.internal.Factory;

import me.ele.component2.OKProvider;
import me.ele.inject.ActivityExtra;
import me.ele.inject.ExtraInjector;
import me.ele.j.reflect.MethodInfo;
import me.ele.service.account.AccountFacade;
import me.ele.service.account.model.UserExtraInfo;
import me.ele.service.address.ConfigStore;
import me.ele.service.booking.BookingApi;

@Module
public class SettingMoreModule {

    protected final OKProvider registry;

    public SettingMoreModule(Activity hostActivity) {
        this.registry = OKProvider.ofActivity(hostActivity);
    }

    @Provides
    @ActivityExtra(key = "user_extra_info")
    @Nullable
    public UserExtraInfo provideUserExtraInfo(final Activity activity) {
        // The MethodInfo describes a caller on this object with one Activity parameter, the shape
        // of this method; it and activity are captured as finals so the anonymous factory can pass
        // them to ExtraInjector.
        final MethodInfo methodInfo = MethodInfo.ofCaller(this, new Class[]{Activity.class});
        return registry.toApplicationScope().createAndInject(new Factory<UserExtraInfo>() {
            @Override
            public UserExtraInfo get() {
                return createUserInfo();
            }

            public UserExtraInfo createUserInfo() {
                // The cast throws ClassCastException if the resolved extra is not a UserExtraInfo;
                // a null result passes through, as @Nullable allows.
                return (UserExtraInfo) ExtraInjector.resolveActivityExtra(methodInfo, activity);
            }
        });
    }


    @Provides
    public Activity provideActivity() {
        return (Activity) registry.toActivityScope().getScope();
    }


    @Provides
    public AccountFacade provideAccountService() {
        return registry.toApplicationScope().getSingleton(AccountFacade.class);
    }


    @Provides
    public ConfigStore provideCoreService() {
        return registry.toApplicationScope().getSingleton(ConfigStore.class);
    }

    @Provides
    public BookingApi provideBookingService() {
        return registry.toApplicationScope().createInstance(BookingApi.class);
    }

}
