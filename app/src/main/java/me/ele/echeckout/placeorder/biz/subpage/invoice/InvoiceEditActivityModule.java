/*
 * Supplies InvoiceEditActivity's dependencies: the activity itself, three values read from its
 * extras, and the account service. Every provider reaches them through the OKProvider built from
 * the activity in the constructor. The three extra providers share one pattern: each captures a
 * MethodInfo for itself with MethodInfo.ofCaller, wraps an ExtraInjector.resolveActivityExtra
 * lookup in an anonymous Factory, and returns what the application scope's createAndInject gives
 * back for it. All three are marked Nullable, so callers must handle an absent extra.
 */
package me.ele.echeckout.placeorder.biz.subpage.invoice;

import android.app.Activity;

import androidx.annotation.Nullable;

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
import me.ele.service.account.AccountFacade;
import me.ele.service.booking.model.Invoice;

/**
 * Supplies InvoiceEditActivity's dependencies through an OKProvider built from the activity.
 */
@Module
public class InvoiceEditActivityModule {
    private static transient IpChange $ipChange;

    /**
     * Final and set once in the constructor; no provider keeps the activity in a field of its own.
     */
    protected final OKProvider host;

    static {
        ReportUtil.addClassCallTime(1475663209);
    }

    public InvoiceEditActivityModule(Activity activity) {
        host = OKProvider.ofActivity(activity);
    }

    @Provides
    public Activity provideActivity() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24128")) {
            return (Activity) change.ipc$dispatch("24128", new Object[]{this});
        }
        // The cast assumes the activity scope holds an Activity; any other type would throw
        // ClassCastException here.
        return (Activity) host.toActivityScope().getScope();
    }

    @Provides
    @ActivityExtra(key = "ComponentKey")
    @Nullable
    public String provideComponentKey(final Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24121")) {
            return (String) change.ipc$dispatch("24121", new Object[]{this, activity});
        }
        // The Class array lists this method's own parameter types, Activity only, alongside this
        // module as the owner.
        final MethodInfo methodInfo = MethodInfo.ofCaller(this, new Class<?>[]{Activity.class});
        // The anonymous Factory is handed to the application scope's createAndInject, and that
        // call's return value, not the Factory, becomes the provided String.
        return host.toApplicationScope().createAndInject(new Factory<String>() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(773137334);
                ReportUtil.addClassCallTime(-1220739);
            }

            @Override
            public String get() {
                // get only delegates, so the lookup lives in a method of its own that can be
                // forwarded through $ipChange.
                return loadComponentKey();
            }

            public String loadComponentKey() {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "24161")) {
                    return (String) change1.ipc$dispatch("24161", new Object[]{this});
                }
                // methodInfo and activity are the captured final locals, so the lookup uses
                // provideComponentKey's description and the activity passed to it. A stored value
                // that is not a String would throw ClassCastException on this cast.
                return (String) ExtraInjector.resolveActivityExtra(methodInfo, activity);
            }
        });
    }

    @Provides
    @ActivityExtra(key = "current_invoice")
    @Nullable
    public String provideCurrentInvoice(final Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24110")) {
            return (String) change.ipc$dispatch("24110", new Object[]{this, activity});
        }
        // Same pattern as provideComponentKey, but with a MethodInfo captured for
        // provideCurrentInvoice itself.
        final MethodInfo methodInfo = MethodInfo.ofCaller(this, new Class<?>[]{Activity.class});
        return host.toApplicationScope().createAndInject(new Factory<String>() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(773137335);
                ReportUtil.addClassCallTime(-1220739);
            }

            @Override
            public String get() {
                return loadCurrentInvoice();
            }

            public String loadCurrentInvoice() {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "24089")) {
                    return (String) change1.ipc$dispatch("24089", new Object[]{this});
                }
                // The current invoice is handed over as a String here, unlike provideEditInvoice,
                // which casts its extra to Invoice.
                return (String) ExtraInjector.resolveActivityExtra(methodInfo, activity);
            }
        });
    }

    @Provides
    @ActivityExtra(key = "edit_invoice")
    @Nullable
    public Invoice provideEditInvoice(final Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24143")) {
            return (Invoice) change.ipc$dispatch("24143", new Object[]{this, activity});
        }
        // This captured MethodInfo describes provideEditInvoice, so its lookup is kept apart from
        // the two String providers above.
        final MethodInfo methodInfo = MethodInfo.ofCaller(this, new Class<?>[]{Activity.class});
        return host.toApplicationScope().createAndInject(new Factory<Invoice>() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(773137336);
                ReportUtil.addClassCallTime(-1220739);
            }

            @Override
            public Invoice get() {
                return loadEditInvoice();
            }

            public Invoice loadEditInvoice() {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "24079")) {
                    return (Invoice) change1.ipc$dispatch("24079", new Object[]{this});
                }
                // Cast to Invoice; an extra of another type fails with ClassCastException.
                return (Invoice) ExtraInjector.resolveActivityExtra(methodInfo, activity);
            }
        });
    }

    @Provides
    public AccountFacade provideAccount() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24134")) {
            return (AccountFacade) change.ipc$dispatch("24134", new Object[]{this});
        }
        // Asks the application scope, not the activity scope, for the AccountFacade through
        // getSingleton.
        return host.toApplicationScope().getSingleton(AccountFacade.class);
    }
}
