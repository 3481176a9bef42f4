/*
 * Supplies Dagger bindings for a checkout activity: four String launch extras looked up by key,
 * the activity itself, and services and checkout objects held by an OKProvider tied to that
 * activity. The constructor must run before any provider, since every provider reads the
 * oKProvider it sets. Each extra provider captures its own MethodInfo and passes a Factory to the
 * application scope's createAndInject, and that Factory's get resolves the extra from the captured
 * info and the activity. The remaining providers fetch singletons from either the application
 * scope (cart, order, user and report services) or the activity scope (presenter, overview
 * container, buy schema parameters).
 */
package me.ele.booking.ui.checkout.dynamic.entertao;

import me.ele.booking.ui.checkout.dynamic.ut.ChibeiFatigueReportNative;
import me.ele.booking.ui.checkout.dynamic.model.api.BuySchemaParam;
import me.ele.booking.ui.checkout.dynamic.controler.CheckoutOverViewContainer;
import me.ele.booking.ui.checkout.dynamic.entertao.request.CheckoutPresenter3;
import me.ele.UserService;
import me.ele.service.cart.ServerCartService;
import me.ele.booking.biz.OrderCache;
import me.ele.service.cart.LocalCartService;
import android.app.Activity;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.Provides;
import dagger.internal.Factory;

import me.ele.inject.ActivityExtra;
import me.ele.inject.ExtraInjector;
import me.ele.j.reflect.MethodInfo;
import me.ele.component2.OKProvider;

@dagger.Module
public class CheckoutActivity3_DaggerModule {
    /**
     * Static hook shared by the class. While it holds an IpChange, the five methods that test it
     * pass their receiver and arguments to ipc$dispatch and return that result instead of running
     * their own body.
     */
    public static transient volatile IpChange $ipChange;
    public final OKProvider oKProvider;

    static {
        // Runs once, when the class is initialized, passing its fixed number to
        // ReportUtil.addClassCallTime.
        ReportUtil.addClassCallTime(170039648);
    }

    /**
     * Obtains the OKProvider for this activity through getOrCreate, so nothing can be provided
     * before this constructor has run.
     */
    public CheckoutActivity3_DaggerModule(Activity activity) {
        oKProvider = OKProvider.getOrCreate(activity);
    }

    @Provides
    @ActivityExtra(key = "buyParam")
    public String providee2dc0743763a19e49b42d6cb2b133556(final Activity activity) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange)
            return ((String) ipChange.ipc$dispatch("6fe8783", new Object[]{this, activity}));
        // Captures the calling method, described by its single Activity parameter type. No key
        // string is passed along, so resolution below depends only on this captured info and the
        // activity.
        final MethodInfo field = MethodInfo.ofCaller(this, new Class[]{Activity.class});
        // The extra is not returned directly but built through the application scope's
        // createAndInject. The anonymous Factory keeps the captured info and activity until get is
        // called.
        return oKProvider.toApplicationScope().createAndInject(new Factory<String>() {
            public static transient volatile IpChange $ipChange;

            @Override
            public String get() {
                IpChange ipChange2 = $ipChange;
                if (ipChange2 instanceof IpChange)
                    return ((String) ipChange2.ipc$dispatch("5615b163", new Object[]{this}));
                // The resolved value is cast to String. A null passes through unchanged, but a
                // value of any other type fails here with ClassCastException.
                return (String) ExtraInjector.resolveActivityExtra(field, activity);
            }
        });
    }

    @Provides
    @ActivityExtra(key = "cartTransmit")
    public String provide3073e578f1504b7bdf9c90040a8e6840(final Activity activity) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange)
            return ((String) ipChange.ipc$dispatch("de804b7a", new Object[]{this, activity}));
        // Same steps as the buyParam provider, with its own dispatch code and the cartTransmit key
        // annotation.
        final MethodInfo field = MethodInfo.ofCaller(this, new Class[]{Activity.class});
        return oKProvider.toApplicationScope().createAndInject(new Factory<String>() {
            public static transient volatile IpChange $ipChange;

            @Override
            public String get() {
                IpChange ipChange2 = $ipChange;
                if (ipChange2 instanceof IpChange)
                    return ((String) ipChange2.ipc$dispatch("5615b163", new Object[]{this}));
                return (String) ExtraInjector.resolveActivityExtra(field, activity);
            }
        });
    }

    @Provides
    @ActivityExtra(key = "extraInfo")
    public String provide5a6cf5d272d85927ca7f4d4f1e40c517(final Activity activity) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange)
            return ((String) ipChange.ipc$dispatch("1ce4bb21", new Object[]{this, activity}));
        final MethodInfo field = MethodInfo.ofCaller(this, new Class[]{Activity.class});
        return oKProvider.toApplicationScope().createAndInject(new Factory<String>() {
            public static transient volatile IpChange $ipChange;

            @Override
            public String get() {
                IpChange ipChange2 = $ipChange;
                if (ipChange2 instanceof IpChange)
                    return ((String) ipChange2.ipc$dispatch("5615b163", new Object[]{this}));
                return (String) ExtraInjector.resolveActivityExtra(field, activity);
            }
        });
    }

    @Provides
    @ActivityExtra(key = "supportPreRequest")
    public String provide14603d4a633a28f176cc4bfd285f60c3(final Activity activity) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange)
            return ((String) ipChange.ipc$dispatch("5a35bb23", new Object[]{this, activity}));
        // Same pattern for supportPreRequest. The value comes back as a String and is not parsed
        // into a flag here.
        final MethodInfo field = MethodInfo.ofCaller(this, new Class[]{Activity.class});
        return oKProvider.toApplicationScope().createAndInject(new Factory<String>() {
            public static transient volatile IpChange $ipChange;

            @Override
            public String get() {
                IpChange ipChange2 = $ipChange;
                if (ipChange2 instanceof IpChange)
                    return ((String) ipChange2.ipc$dispatch("5615b163", new Object[]{this}));
                return (String) ExtraInjector.resolveActivityExtra(field, activity);
            }
        });
    }

    @Provides
    public Activity provideActivity() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange)
            return ((Activity) ipChange.ipc$dispatch("4fa055b1", new Object[]{this}));
        // Returns the activity scope's object cast to Activity, not the activity given to the
        // constructor. A scope holding anything else would throw here.
        return (Activity) oKProvider.toActivityScope().getScope();
    }

    @Provides
    public LocalCartService provideLocalCartService() {
        return oKProvider.toApplicationScope().getSingleton(LocalCartService.class);
    }

    @Provides
    public OrderCache provideOrderCache() {
        return oKProvider.toApplicationScope().getSingleton(OrderCache.class);
    }

    @Provides
    public ServerCartService provideServerCartService() {
        return oKProvider.toApplicationScope().getSingleton(ServerCartService.class);
    }

    @Provides
    public UserService provideUserService() {
        return oKProvider.toApplicationScope().getSingleton(UserService.class);
    }

    /**
     * Fetched from the activity scope, unlike the cart, order and user services above, which come
     * from the application scope.
     */
    @Provides
    public CheckoutPresenter3 provideCheckoutPresenter3() {
        return oKProvider.toActivityScope().getSingleton(CheckoutPresenter3.class);
    }

    @Provides
    public CheckoutOverViewContainer provideCheckoutOverViewContainer() {
        return oKProvider.toActivityScope().getSingleton(CheckoutOverViewContainer.class);
    }

    @Provides
    public BuySchemaParam provideBuySchemaParam() {
        return oKProvider.toActivityScope().getSingleton(BuySchemaParam.class);
    }

    /**
     * Taken from the application scope, like the services above, rather than the activity scope
     * used by the checkout objects.
     */
    @Provides
    public ChibeiFatigueReportNative provideChibeiFatigueReportNative() {
        return oKProvider.toApplicationScope().getSingleton(ChibeiFatigueReportNative.class);
    }
}
