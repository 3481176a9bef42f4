/*
 * Dagger module that supplies the values of the order-modify screen from one OKProvider container
 * built from the constructor's activity. Six providers read activity extras named by their
 * @ActivityExtra key; each captures a MethodInfo for itself and passes an anonymous Factory to the
 * application scope's createAndInject, whose resolve asks ExtraInjector for the extra. The three
 * boolean providers turn a missing extra into false, while the three string providers pass the
 * result through. The remaining providers return the activity scope object, an OrderApi from
 * createInstance and an AccountFacade from getSingleton. Every method first returns ipc$dispatch's
 * result when AndroidInstantRuntime supports its key.
 */
package me.ele.order.ui.modify;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.Module;
import dagger.Provides;
import dagger.internal.Factory;

import me.ele.component2.OKProvider;
import me.ele.inject.ActivityExtra;
import me.ele.inject.ExtraInjector;
import me.ele.j.reflect.MethodInfo;
import me.ele.order.biz.OrderApi;
import me.ele.service.account.AccountFacade;

@Module
public class OrderModifyModule {
    private static transient IpChange $ipChange;
    /**
     * Set once in the constructor and shared by every provider. The application-scope and
     * activity-scope views used below both come from it.
     */
    protected final OKProvider container;

    static {
        ReportUtil.addClassCallTime(363700885);
    }

    public OrderModifyModule(Activity activity) {
        container = OKProvider.ofActivity(activity);
    }

    @Provides
    @ActivityExtra(key = "check")
    public boolean provideCheck(final Activity activity) {
        IpChange ipChange = $ipChange;
        // The dispatch array carries this and the activity, mirroring the receiver and parameter.
        // The Boolean it returns is unboxed to the primitive result.
        if (AndroidInstantRuntime.support(ipChange, "41590")) {
            return ((Boolean) ipChange.ipc$dispatch("41590", new Object[]{this, activity})).booleanValue();
        }
        // Describes this provider method so the extra named by its annotation can be looked up
        MethodInfo methodInfo = MethodInfo.ofCaller(this, new Class[]{Activity.class});
        // createAndInject's result is cast to Boolean and unboxed. A null at this point would
        // throw NullPointerException.
        return ((Boolean) container.toApplicationScope().createAndInject(new Factory<Boolean>() {
            // This static belongs to the anonymous class, not to the module. resolve therefore
            // makes its own support check with its own key, separate from the outer method's
            // check.
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1624200674);
                ReportUtil.addClassCallTime(-1220739);
            }

            @Override
            public Boolean get() {
                return resolve();
            }

            public Boolean resolve() {
                IpChange innerChange = $ipChange;
                // Starts at false so that a missing extra yields FALSE instead of null. For
                // example, an extra lookup of null returns FALSE, and a lookup of TRUE returns
                // TRUE.
                boolean value = false;
                if (AndroidInstantRuntime.support(innerChange, "41503")) {
                    return (Boolean) innerChange.ipc$dispatch("41503", new Object[]{this});
                }
                // The cast requires the extra to be a Boolean. Any other type throws
                // ClassCastException here.
                Boolean extra = (Boolean) ExtraInjector.resolveActivityExtra(methodInfo, activity);
                if (extra != null) {
                    value = extra.booleanValue();
                }
                return Boolean.valueOf(value);
            }
        })).booleanValue();
    }

    /**
     * Same steps as provideCheck, but with the "commit" key and its own dispatch keys. This method
     * and its anonymous class each check a separate key.
     */
    @Provides
    @ActivityExtra(key = "commit")
    public boolean provideCommit(final Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41608")) {
            return ((Boolean) ipChange.ipc$dispatch("41608", new Object[]{this, activity})).booleanValue();
        }
        // The MethodInfo is taken inside this method and captured by the anonymous class. resolve
        // therefore looks up the extra for this provider and not for another one.
        MethodInfo methodInfo = MethodInfo.ofCaller(this, new Class[]{Activity.class});
        return ((Boolean) this.container.toApplicationScope().createAndInject(new Factory<Boolean>() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1624200675);
                ReportUtil.addClassCallTime(-1220739);
            }

            @Override
            public Boolean get() {
                return resolve();
            }

            public Boolean resolve() {
                IpChange innerChange = $ipChange;
                // As in provideCheck, false stands in when the commit extra is missing.
                boolean value = false;
                if (AndroidInstantRuntime.support(innerChange, "41653")) {
                    return (Boolean) innerChange.ipc$dispatch("41653", new Object[]{this});
                }
                Boolean extra = (Boolean) ExtraInjector.resolveActivityExtra(methodInfo, activity);
                if (extra != null) {
                    value = extra.booleanValue();
                }
                return Boolean.valueOf(value);
            }
        })).booleanValue();
    }

    /**
     * Reads the "fromOrderDetail" extra in the same way, so it also defaults to false when absent.
     */
    @Provides
    @ActivityExtra(key = "fromOrderDetail")
    public boolean provideFromOrderDetail(final Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41579")) {
            return ((Boolean) ipChange.ipc$dispatch("41579", new Object[]{this, activity})).booleanValue();
        }
        MethodInfo methodInfo = MethodInfo.ofCaller(this, new Class[]{Activity.class});
        return ((Boolean) this.container.toApplicationScope().createAndInject(new Factory<Boolean>() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1624200676);
                ReportUtil.addClassCallTime(-1220739);
            }

            @Override
            public Boolean get() {
                return resolve();
            }

            public Boolean resolve() {
                IpChange innerChange = $ipChange;
                // A null extra leaves value false, so the Boolean returned is never null on this
                // path.
                boolean value = false;
                if (AndroidInstantRuntime.support(innerChange, "41545")) {
                    return (Boolean) innerChange.ipc$dispatch("41545", new Object[]{this});
                }
                Boolean extra = (Boolean) ExtraInjector.resolveActivityExtra(methodInfo, activity);
                if (extra != null) {
                    value = extra.booleanValue();
                }
                return Boolean.valueOf(value);
            }
        })).booleanValue();
    }

    /**
     * The string providers differ from the boolean ones because they set no default. The extra
     * lookup result, including null, becomes the provided value.
     */
    @Provides
    @ActivityExtra(key = "order_id")
    public String provideOrderId(final Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41571")) {
            return (String) ipChange.ipc$dispatch("41571", new Object[]{this, activity});
        }
        MethodInfo methodInfo = MethodInfo.ofCaller(this, new Class[]{Activity.class});
        // The result is cast to String with no unboxing. A null from createAndInject is therefore
        // returned as null instead of throwing.
        return (String) this.container.toApplicationScope().createAndInject(new Factory<String>() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1624200677);
                ReportUtil.addClassCallTime(-1220739);
            }

            @Override
            public String get() {
                return resolve();
            }

            public String resolve() {
                IpChange innerChange = $ipChange;
                if (AndroidInstantRuntime.support(innerChange, "41702")) {
                    return (String) innerChange.ipc$dispatch("41702", new Object[]{this});
                }
                // A null extra casts to String without error and is passed straight through.
                return (String) ExtraInjector.resolveActivityExtra(methodInfo, activity);
            }
        });
    }

    /**
     * Same shape as provideOrderId, reading the "order_phone_number" extra without a default.
     */
    @Provides
    @ActivityExtra(key = "order_phone_number")
    public String provideOrderPhoneNumber(final Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41599")) {
            return (String) ipChange.ipc$dispatch("41599", new Object[]{this, activity});
        }
        MethodInfo methodInfo = MethodInfo.ofCaller(this, new Class[]{Activity.class});
        return (String) this.container.toApplicationScope().createAndInject(new Factory<String>() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1624200678);
                ReportUtil.addClassCallTime(-1220739);
            }

            @Override
            public String get() {
                return resolve();
            }

            public String resolve() {
                IpChange innerChange = $ipChange;
                if (AndroidInstantRuntime.support(innerChange, "41698")) {
                    return (String) innerChange.ipc$dispatch("41698", new Object[]{this});
                }
                return (String) ExtraInjector.resolveActivityExtra(methodInfo, activity);
            }
        });
    }

    /**
     * Reads the "phone_number" extra the same way as the other string providers; only its keys
     * differ.
     */
    @Provides
    @ActivityExtra(key = "phone_number")
    public String providePhoneNumber(final Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41561")) {
            return (String) ipChange.ipc$dispatch("41561", new Object[]{this, activity});
        }
        MethodInfo methodInfo = MethodInfo.ofCaller(this, new Class[]{Activity.class});
        return (String) this.container.toApplicationScope().createAndInject(new Factory<String>() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1624200679);
                ReportUtil.addClassCallTime(-1220739);
            }

            @Override
            public String get() {
                return resolve();
            }

            public String resolve() {
                IpChange innerChange = $ipChange;
                if (AndroidInstantRuntime.support(innerChange, "41677")) {
                    return (String) innerChange.ipc$dispatch("41677", new Object[]{this});
                }
                return (String) ExtraInjector.resolveActivityExtra(methodInfo, activity);
            }
        });
    }

    /**
     * Takes no activity argument and instead returns the activity scope object of the container,
     * cast to Activity.
     */
    @Provides
    public Activity provideActivity() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41617")) {
            return (Activity) ipChange.ipc$dispatch("41617", new Object[]{this});
        }
        return (Activity) this.container.toActivityScope().getScope();
    }

    @Provides
    public OrderApi provideOrderBiz() {
        IpChange ipChange = $ipChange;
        // Asks the application scope to create an OrderApi through createInstance on every call.
        // The module keeps no reference to it.
        return AndroidInstantRuntime.support(ipChange, "41630") ? (OrderApi) ipChange.ipc$dispatch("41630", new Object[]{this}) : (OrderApi) this.container.toApplicationScope().createInstance(OrderApi.class);
    }

    @Provides
    public AccountFacade provideAccountService() {
        IpChange ipChange = $ipChange;
        // Unlike provideOrderBiz, this uses getSingleton on the application scope, so the
        // container decides what instance is shared.
        return AndroidInstantRuntime.support(ipChange, "41632") ? (AccountFacade) ipChange.ipc$dispatch("41632", new Object[]{this}) : (AccountFacade) this.container.toApplicationScope().getSingleton(AccountFacade.class);
    }
}
