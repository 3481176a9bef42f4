/*
 * Supplies the dependency-injection bindings for an address-editing activity: the Activity and
 * Application, class-keyed singletons from application scope, a v instance stored under a fixed
 * string key, an AddressApi built from that v, and values read for keyed extras. All of these come
 * from one OKProvider built from the activity in the constructor, so the module needs a live
 * Activity before any provider runs. The AddressApi binding depends on v, v depends on
 * Application, and Application comes from the same OKProvider's application scope. Extra-backed
 * providers wrap a MethodLookup in a Factory that runs it through MethodInvoker, and the result of
 * createAndInject is returned as the bound value. Each provider and each factory get method first
 * checks $ipChange and, if it is set, hands its signature string and arguments to ipc$dispatch
 * instead of running its own body.
 */
package me.ele.booking.ui.checkout.dynamic.ui;

import android.app.Activity;
import android.app.Application;
import android.support.annotation.Nullable;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.Provides;
import dagger.internal.Factory;

import me.ele.booking.biz.api.AddressApi;
import me.ele.booking.biz.CheckoutManager;
import me.ele.booking.biz.biz.AddressBiz;
import me.ele.booking.biz.biz.OtherBiz;
import me.ele.component2.OKProvider;
import me.ele.MethodInvoker;
import me.ele.MethodLookup;
import me.ele.PrismHelper;
import me.ele.ExtraKey;
import me.ele.base.net.PrismSupport;
import me.ele.service.account.AccountService;
import me.ele.service.address.AddressService;
import me.ele.service.booking.model.DeliverAddress;

import retrofit2.v;

@dagger.Module
public class DeliverAddressEditActivity2_DaggerModule {
    /**
     * Shared by every instance; while it is null the instanceof checks fail and each method runs
     * its own body.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Built once per module from the constructor's activity. It is the only source of both the
     * activity scope and the application scope used below.
     */
    public final OKProvider oKProvider;

    static {
        // Runs once, when the class is initialized, and reports the load through ReportUtil.
        ReportUtil.addClassCallTime(-1381558742);
    }

    public DeliverAddressEditActivity2_DaggerModule(Activity activity) {
        // The module is tied to this one activity, and every binding it provides resolves through
        // the provider built here.
        this.oKProvider = OKProvider.ofActivity(activity);
    }

    @Provides
    public Activity provideActivity() {
        IpChange androidChange = $ipChange;
        // The activity scope's object is cast to Activity, and a scope holding another type fails
        // here with ClassCastException.
        return androidChange instanceof IpChange ? (Activity) androidChange.ipc$dispatch("provideActivity.()Landroid/app/Activity;", new Object[]{this}) : (Activity) this.oKProvider.toActivityScope().getScope();
    }

    @Provides
    public AddressApi provideb0297265ddab04028415d2356d95010e(v prism) {
        IpChange androidChange = $ipChange;
        if (androidChange instanceof IpChange) {
            // Arguments go over as an Object array with this module first, and the dispatched
            // result is cast to AddressApi.
            return (AddressApi) androidChange.ipc$dispatch("provideb0297265ddab04028415d2356d95010e.(Lretrofit2/v;)Lme/ele/booking/biz/api/b;", new Object[]{this, prism});
        }
        // A new MethodLookup is built on every call, keyed on this module and the v parameter
        // type. The factory below captures it together with prism.
        final MethodLookup reflectField = MethodLookup.of(this, new Class[]{v.class});
        return this.oKProvider.toApplicationScope().createAndInject(new Factory<AddressApi>() {
            public static transient volatile IpChange $ipChange;

            @Override // dagger.internal.Factory, javax.inject.Provider
            public AddressApi get() {
                IpChange androidChange = $ipChange;
                // The service is created lazily inside get, from the lookup captured above and the
                // v instance passed into the provider.
                return androidChange instanceof IpChange ? (AddressApi) androidChange.ipc$dispatch("get.()Lme/ele/booking/biz/api/b;", new Object[]{this}) : (AddressApi) PrismHelper.createService(reflectField, prism);
            }
        });
    }

    @Provides
    @Nullable
    @ExtraKey(key = "deliver_address")
    public DeliverAddress provide94eed95f1ef8cb1f51a46066a24c42f1(Activity activity) {
        IpChange androidChange = $ipChange;
        if (androidChange instanceof IpChange) {
            return (DeliverAddress) androidChange.ipc$dispatch("provide94eed95f1ef8cb1f51a46066a24c42f1.(Landroid/app/Activity;)Lme/ele/service/booking/model/DeliverAddress;", new Object[]{this, activity});
        }
        // The lookup uses the Activity parameter type, and MethodInvoker later runs it against the
        // captured activity. The result may be null, as @Nullable allows.
        final MethodLookup reflectField = MethodLookup.of(this, new Class[]{Activity.class});
        return this.oKProvider.toApplicationScope().createAndInject(new Factory<DeliverAddress>() {
            public static transient volatile IpChange $ipChange;

            @Override // dagger.internal.Factory, javax.inject.Provider
            public DeliverAddress get() {
                IpChange androidChange = $ipChange;
                // No null check is made, so an absent value passes through as null.
                return androidChange instanceof IpChange ? (DeliverAddress) androidChange.ipc$dispatch("get.()Lme/ele/service/booking/model/DeliverAddress;", new Object[]{this}) : (DeliverAddress) MethodInvoker.invoke(reflectField, activity);
            }
        });
    }

    @Provides
    @Nullable
    @ExtraKey(key = "from_changeaddressactivity")
    public String provide493316e902315f99f0f45e86a9c18db7(Activity activity) {
        IpChange androidChange = $ipChange;
        if (androidChange instanceof IpChange) {
            return (String) androidChange.ipc$dispatch("provide493316e902315f99f0f45e86a9c18db7.(Landroid/app/Activity;)Ljava/lang/String;", new Object[]{this, activity});
        }
        // Same pattern as the delivery-address binding, except that the invoked result is cast to
        // String.
        final MethodLookup reflectField = MethodLookup.of(this, new Class[]{Activity.class});
        return this.oKProvider.toApplicationScope().createAndInject(new Factory<String>() {
            public static transient volatile IpChange $ipChange;

            @Override // dagger.internal.Factory, javax.inject.Provider
            public String get() {
                IpChange androidChange = $ipChange;
                return androidChange instanceof IpChange ? (String) androidChange.ipc$dispatch("get.()Ljava/lang/String;", new Object[]{this}) : (String) MethodInvoker.invoke(reflectField, activity);
            }
        });
    }

    @Provides
    @ExtraKey(key = "from_add_address")
    public boolean provide87c4e877ad21eb0f4257206167ff275c(Activity activity) {
        IpChange androidChange = $ipChange;
        if (androidChange instanceof IpChange) {
            // Here the dispatched result must be a Boolean, which is then unboxed to match the
            // primitive return type.
            return ((Boolean) androidChange.ipc$dispatch("provide87c4e877ad21eb0f4257206167ff275c.(Landroid/app/Activity;)Z", new Object[]{this, activity})).booleanValue();
        }
        final MethodLookup reflectField = MethodLookup.of(this, new Class[]{Activity.class});
        // The factory is typed on Boolean, so createAndInject returns a boxed value that is
        // unboxed after the call.
        return this.oKProvider.toApplicationScope().createAndInject(new Factory<Boolean>() {
            public static transient volatile IpChange $ipChange;

            @Override // dagger.internal.Factory, javax.inject.Provider
            public Boolean get() {
                IpChange androidChange = $ipChange;
                if (androidChange instanceof IpChange) {
                    return (Boolean) androidChange.ipc$dispatch("get.()Ljava/lang/Boolean;", new Object[]{this});
                }
                // a missing extra counts as false
                Boolean value = (Boolean) MethodInvoker.invoke(reflectField, activity);
                return value == null ? false : value.booleanValue();
            }
        }).booleanValue();
    }

    @Provides
    public Application provideApplication() {
        IpChange androidChange = $ipChange;
        // Uses the application scope, whereas provideActivity uses the activity scope. The cast to
        // Application has the same ClassCastException rule.
        return androidChange instanceof IpChange ? (Application) androidChange.ipc$dispatch("provideApplication.()Landroid/app/Application;", new Object[]{this}) : (Application) this.oKProvider.toApplicationScope().getScope();
    }

    @Provides
    @Nullable
    @ExtraKey(key = "shop_id")
    public String provideaebacfd1096e9c616d49033053f49c7b(Activity activity) {
        IpChange androidChange = $ipChange;
        if (androidChange instanceof IpChange) {
            return (String) androidChange.ipc$dispatch("provideaebacfd1096e9c616d49033053f49c7b.(Landroid/app/Activity;)Ljava/lang/String;", new Object[]{this, activity});
        }
        // Same lookup pattern once more, here for the shop_id extra. The String result is nullable
        // and passed through without checks.
        final MethodLookup reflectField = MethodLookup.of(this, new Class[]{Activity.class});
        return this.oKProvider.toApplicationScope().createAndInject(new Factory<String>() {
            public static transient volatile IpChange $ipChange;

            @Override // dagger.internal.Factory, javax.inject.Provider
            public String get() {
                IpChange androidChange = $ipChange;
                return androidChange instanceof IpChange ? (String) androidChange.ipc$dispatch("get.()Ljava/lang/String;", new Object[]{this}) : (String) MethodInvoker.invoke(reflectField, activity);
            }
        });
    }

    @Provides
    public v provide83048987136e3636f30af088f7bc65ef(Application application) {
        IpChange androidChange = $ipChange;
        if (androidChange instanceof IpChange) {
            return (v) androidChange.ipc$dispatch("provide83048987136e3636f30af088f7bc65ef.(Landroid/app/Application;)Lretrofit2/v;", new Object[]{this, application});
        }
        // Unlike the other factories, this one goes to getSingletonWith under a fixed string key
        // rather than to createAndInject. It needs only the Application to build the v instance.
        return this.oKProvider.toApplicationScope().getSingletonWith("retrofit2.Prism", new Factory<v>() {
            public static transient volatile IpChange $ipChange;

            @Override // dagger.internal.Factory, javax.inject.Provider
            public v get() {
                IpChange androidChange = $ipChange;
                // The v instance is built from the injected Application alone. The AddressApi
                // binding then takes it as its prism argument.
                return androidChange instanceof IpChange ? (v) androidChange.ipc$dispatch("get.()Lretrofit2/v;", new Object[]{this}) : PrismSupport.createPrism(application);
            }
        });
    }

    @Provides
    public CheckoutManager provideCheckoutManager() {
        IpChange androidChange = $ipChange;
        // No factory is supplied, so the application scope itself must be able to supply a
        // CheckoutManager by class.
        return androidChange instanceof IpChange ? (CheckoutManager) androidChange.ipc$dispatch("provideCheckoutManager.()Lme/ele/booking/biz/b;", new Object[]{this}) : this.oKProvider.toApplicationScope().getSingleton(CheckoutManager.class);
    }

    @Provides
    public AddressBiz provideAddressBiz() {
        IpChange androidChange = $ipChange;
        // Resolved by class from application scope, in the same way as CheckoutManager.
        return androidChange instanceof IpChange ? (AddressBiz) androidChange.ipc$dispatch("provideAddressBiz.()Lme/ele/booking/biz/biz/AddressBiz;", new Object[]{this}) : this.oKProvider.toApplicationScope().getSingleton(AddressBiz.class);
    }

    @Provides
    public OtherBiz provideOtherBiz() {
        IpChange androidChange = $ipChange;
        // Resolved by class from application scope, in the same way as the two bindings above.
        return androidChange instanceof IpChange ? (OtherBiz) androidChange.ipc$dispatch("provideOtherBiz.()Lme/ele/booking/biz/biz/OtherBiz;", new Object[]{this}) : this.oKProvider.toApplicationScope().getSingleton(OtherBiz.class);
    }

    @Provides
    public AccountService provideUserService() {
        IpChange androidChange = $ipChange;
        // The method name says user service but the bound type is AccountService, and the lookup
        // goes by that class.
        return androidChange instanceof IpChange ? (AccountService) androidChange.ipc$dispatch("provideUserService.()Lme/ele/service/account/o;", new Object[]{this}) : this.oKProvider.toApplicationScope().getSingleton(AccountService.class);
    }

    @Provides
    public AddressService provideAddressService() {
        IpChange androidChange = $ipChange;
        // Resolved by class from application scope, like the other singleton bindings. Note that
        // the dispatch signature string names a different descriptor than the Java return type.
        return androidChange instanceof IpChange ? (AddressService) androidChange.ipc$dispatch("provideAddressService.()Lme/ele/service/b/a;", new Object[]{this}) : this.oKProvider.toApplicationScope().getSingleton(AddressService.class);
    }
}
