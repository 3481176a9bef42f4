/*
 * Supplies the objects an order detail screen needs through Dagger provider methods, all resolved
 * through an OKProvider wrapping the activity given to the constructor. Four methods read launch
 * extras (is_old, order_id, pay_result_code, shop_id). Each captures the caller's MethodInfo,
 * wraps ExtraInjector.resolveActivityExtra in an anonymous Factory and runs it through the
 * application scope's createAndInject. The activity itself comes from the activity scope, and the
 * services come from either createInstance or, for OrderSessionManager and AccountFacade,
 * getSingleton. Every provider method first checks $ipChange and forwards to its dispatch when it
 * handles that method's key.
 */
package me.ele.order.ui.detail;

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
import me.ele.order.ui.OrderDetailMenuContainerSwitcher;
import me.ele.order.ui.detail.adapter.OrderActionHandler;
import me.ele.order.utils.OrderSessionManager;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressManager;
import me.ele.service.booking.BookingApi;

@Module
public class OrderDetailModule {
    private static transient IpChange $ipChange;
    /**
     * Scope handle built once from the constructor's activity; every provider method goes through
     * it, choosing the application or the activity scope per call.
     */
    protected final OKProvider host;

    static {
        ReportUtil.addClassCallTime(-882085293);
    }

    /**
     * Only the wrapper is kept, not the activity itself; provideActivity reads it back through the
     * activity scope.
     */
    public OrderDetailModule(Activity activity) {
        this.host = OKProvider.ofActivity(activity);
    }

    @Provides
    @ActivityExtra(key = "is_old")
    public boolean provideIsOld(final Activity activity) {
        IpChange change = $ipChange;
        // The boxed Boolean from the dispatch is unboxed, so a null result there would throw
        // NullPointerException.
        if (AndroidInstantRuntime.support(change, "41087")) {
            return ((Boolean) change.ipc$dispatch("41087", new Object[]{this, activity})).booleanValue();
        }
        // MethodInfo of this provider method with its Activity parameter, captured before the
        // Factory is built so the resolver can pass it to ExtraInjector along with the activity.
        final MethodInfo ofCaller = MethodInfo.ofCaller(this, new Class[]{Activity.class});
        // The value createAndInject returns is cast to Boolean and unboxed, so a null result would
        // throw NullPointerException here.
        return ((Boolean) this.host.toApplicationScope().createAndInject(new Factory() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1575408096);
                ReportUtil.addClassCallTime(-1220739);
            }

            @Override
            public Object get() {
                return resolve();
            }

            public Boolean resolve() {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "40947")) {
                    return (Boolean) change1.ipc$dispatch("40947", new Object[]{this});
                }
                boolean z;
                // A null result from resolveActivityExtra maps to false, so the Boolean handed
                // back by resolve is never null.
                Boolean bool = (Boolean) ExtraInjector.resolveActivityExtra(ofCaller, activity);
                if (bool != null) {
                    z = bool.booleanValue();
                } else {
                    z = false;
                }
                return Boolean.valueOf(z);
            }
        })).booleanValue();
    }

    @Provides
    @ActivityExtra(key = "order_id")
    public String provideOrderId(final Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41080")) {
            return (String) change.ipc$dispatch("41080", new Object[]{this, activity});
        }
        // Same capture as in provideIsOld, but the resolved String is returned unchanged, so a
        // null result reaches the caller as null.
        final MethodInfo ofCaller = MethodInfo.ofCaller(this, new Class[]{Activity.class});
        return (String) this.host.toApplicationScope().createAndInject(new Factory() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1575408095);
                ReportUtil.addClassCallTime(-1220739);
            }

            @Override
            public Object get() {
                return resolve();
            }

            public String resolve() {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "41052")) {
                    return (String) change1.ipc$dispatch("41052", new Object[]{this});
                }
                return (String) ExtraInjector.resolveActivityExtra(ofCaller, activity);
            }
        });
    }

    @Provides
    @ActivityExtra(key = "pay_result_code")
    public int providePayResultCode(final Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41065")) {
            return ((Integer) change.ipc$dispatch("41065", new Object[]{this, activity})).intValue();
        }
        final MethodInfo ofCaller = MethodInfo.ofCaller(this, new Class[]{Activity.class});
        return ((Integer) this.host.toApplicationScope().createAndInject(new Factory() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1575408094);
                ReportUtil.addClassCallTime(-1220739);
            }

            @Override
            public Object get() {
                return resolve();
            }

            public Integer resolve() {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "41346")) {
                    return (Integer) change1.ipc$dispatch("41346", new Object[]{this});
                }
                int i;
                // A null result becomes 0, so callers cannot tell an unresolved code from an
                // explicit 0.
                Integer num = (Integer) ExtraInjector.resolveActivityExtra(ofCaller, activity);
                if (num != null) {
                    i = num.intValue();
                } else {
                    i = 0;
                }
                return Integer.valueOf(i);
            }
        })).intValue();
    }

    @ActivityExtra(key = "shop_id")
    @Provides
    public String provideShopId(final Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41140")) {
            return (String) change.ipc$dispatch("41140", new Object[]{this, activity});
        }
        // Same pattern as provideOrderId; shop_id is resolved as a String and may be null.
        final MethodInfo ofCaller = MethodInfo.ofCaller(this, new Class[]{Activity.class});
        return (String) this.host.toApplicationScope().createAndInject(new Factory() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1575408093);
                ReportUtil.addClassCallTime(-1220739);
            }

            @Override
            public Object get() {
                return resolve();
            }

            public String resolve() {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "41147")) {
                    return (String) change1.ipc$dispatch("41147", new Object[]{this});
                }
                return (String) ExtraInjector.resolveActivityExtra(ofCaller, activity);
            }
        });
    }

    @Provides
    public Activity provideActivity() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41105")) {
            return (Activity) change.ipc$dispatch("41105", new Object[]{this});
        }
        // Unlike the other providers this reads the activity scope, casting its scope object to
        // Activity.
        return (Activity) this.host.toActivityScope().getScope();
    }

    @Provides
    public OrderApi provideOrderBiz() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41123")) {
            return (OrderApi) change.ipc$dispatch("41123", new Object[]{this});
        }
        // Each call asks the application scope's createInstance for an OrderApi; the menu
        // switcher, ad entrance view, action handler, address manager and booking API below follow
        // the same pattern.
        return this.host.toApplicationScope().createInstance(OrderApi.class);
    }

    @Provides
    public OrderDetailMenuContainerSwitcher provideOrderUi() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41127")) {
            return (OrderDetailMenuContainerSwitcher) change.ipc$dispatch("41127", new Object[]{this});
        }
        return this.host.toApplicationScope().createInstance(OrderDetailMenuContainerSwitcher.class);
    }

    @Provides
    public AdEntranceView provideAdEntranceView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41096")) {
            return (AdEntranceView) change.ipc$dispatch("41096", new Object[]{this});
        }
        return this.host.toApplicationScope().createInstance(AdEntranceView.class);
    }

    @Provides
    public OrderActionHandler provideAdapter() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41117")) {
            return (OrderActionHandler) change.ipc$dispatch("41117", new Object[]{this});
        }
        return this.host.toApplicationScope().createInstance(OrderActionHandler.class);
    }

    @Provides
    public OrderSessionManager provideUtils() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41129")) {
            return (OrderSessionManager) change.ipc$dispatch("41129", new Object[]{this});
        }
        // Uses getSingleton rather than createInstance, as does provideAccount below.
        return this.host.toApplicationScope().getSingleton(OrderSessionManager.class);
    }

    @Provides
    public AccountFacade provideAccount() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41138")) {
            return (AccountFacade) change.ipc$dispatch("41138", new Object[]{this});
        }
        return this.host.toApplicationScope().getSingleton(AccountFacade.class);
    }

    @Provides
    public AddressManager provideAddressManager() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41109")) {
            return (AddressManager) change.ipc$dispatch("41109", new Object[]{this});
        }
        return this.host.toApplicationScope().createInstance(AddressManager.class);
    }

    @Provides
    public BookingApi provideBooking() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41134")) {
            return (BookingApi) change.ipc$dispatch("41134", new Object[]{this});
        }
        return this.host.toApplicationScope().createInstance(BookingApi.class);
    }
}
