/*
 * Supplies Dagger bindings for the address screens. Each @Provides method either reads a service
 * from the registry of the ServiceLocator taken in the constructor, or calls getOrCreate with an
 * anonymous Factory whose get builds the value only when the registry asks for it. DeliverAddress
 * and the shop id are obtained reflectively: MethodFinder finds a method on this module that takes
 * an Activity, and MethodInvoker calls it with the injected activity. provideRetrofit passes a
 * fixed string key to getOrCreateByKey, unlike the other getOrCreate calls.
 */
package me.ele.application.ui.address;

import android.app.Activity;
import android.app.Application;
import android.support.annotation.Nullable;

import dagger.Module;
import dagger.Provides;
import dagger.internal.Factory;

import me.ele.AccountInfoService;
import me.ele.ExtraKey;
import me.ele.MethodFinder;
import me.ele.MethodInvoker;
import me.ele.PrismHelper;
import me.ele.ServiceLocator;
import me.ele.UserService;
import me.ele.UserService2;
import me.ele.application.biz.api.LocationApi;
import me.ele.service.booking.model.DeliverAddress;

/**
 * Every binding here goes through the ServiceLocator found for the activity passed to the
 * constructor.
 */
@Module
public class AddressModule {
    /**
     * Set once in the constructor. Every binding below reads from its registry or activity holder.
     */
    protected final ServiceLocator appComponent;

    public AddressModule(Activity activity) {
        ServiceLocator sm = ServiceLocator.of(activity);
        this.appComponent = sm;
    }

    @Provides
    @ExtraKey(name = "deliver_address")
    @Nullable
    public DeliverAddress provideDeliverAddress(final Activity activity) {
        // The lookup runs when this binding is provided. The anonymous Factory captures finder and
        // activity, and the invoke happens only when the registry calls get.
        final MethodFinder finder = MethodFinder.find(this, new Class[]{Activity.class});
        return (DeliverAddress) appComponent.getRegistry().getOrCreate(new Factory() {
            @Override
            public Object get() {
                return createDeliverAddress();
            }

            public DeliverAddress createDeliverAddress() {
                // This is an unchecked cast of the reflected call's result, so a return value that
                // is not a DeliverAddress throws ClassCastException here.
                return (DeliverAddress) MethodInvoker.invoke(finder, activity);
            }
        });
    }

    @Provides
    @ExtraKey(name = "shop_id")
    @Nullable
    public String provideShopId(final Activity activity) {
        final MethodFinder finder = MethodFinder.find(this, new Class[]{Activity.class});
        return (String) appComponent.getRegistry().getOrCreate(new Factory() {
            @Override
            public Object get() {
                return createShopId();
            }

            public String createShopId() {
                // This works like the DeliverAddress case. A non-String result throws
                // ClassCastException at this cast.
                return (String) MethodInvoker.invoke(finder, activity);
            }
        });
    }

    @Provides
    public Activity provideActivity() {
        // Taken from the ServiceLocator's activity holder, not from the constructor's argument.
        return (Activity) appComponent.getActivityHolder().get();
    }

    @Provides
    public Application provideApplication() {
        // The Application is whatever the registry's plain get returns, cast here.
        return (Application) appComponent.getRegistry().get();
    }

    @Provides
    public LocationApi provideAddressService(final retrofit2.aa retrofit) {
        // The finder is keyed on the retrofit2.aa parameter type rather than Activity. PrismHelper
        // builds the LocationApi from it and the injected instance.
        final MethodFinder finder = MethodFinder.find(this, new Class[]{retrofit2.aa.class});
        return (LocationApi) appComponent.getRegistry().getOrCreate(new Factory() {
            @Override
            public Object get() {
                return createAddressService();
            }

            public LocationApi createAddressService() {
                return (LocationApi) PrismHelper.createService(finder, retrofit);
            }
        });
    }

    @Provides
    public UserService provideAccount() {
        // This uses getService, while the AccountInfoService and UserService2 bindings below use
        // getServiceOrNull.
        return (UserService) appComponent.getRegistry().getService(UserService.class);
    }

    @Provides
    public AccountInfoService provideAccountInfo() {
        return (AccountInfoService) appComponent.getRegistry().getServiceOrNull(AccountInfoService.class);
    }

    @Provides
    public UserService2 provideSessionState() {
        return (UserService2) appComponent.getRegistry().getServiceOrNull(UserService2.class);
    }

    @Provides
    public retrofit2.aa provideRetrofit(final Application application) {
        // This is the only binding that hands the registry an explicit key. The Factory builds the
        // instance from the injected Application only when get is called.
        return (retrofit2.aa) appComponent.getRegistry().getOrCreateByKey("retrofit2.Prism", new Factory() {
            @Override
            public Object get() {
                return createRetrofit();
            }

            public retrofit2.aa createRetrofit() {
                return PrismHelper.createRetrofit(application);
            }
        });
    }
}
