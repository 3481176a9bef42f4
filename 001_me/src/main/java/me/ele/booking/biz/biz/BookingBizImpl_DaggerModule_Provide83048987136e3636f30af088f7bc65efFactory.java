/*
 * Supplies a v to a Dagger graph by passing the Application from applicationProvider to the
 * module's provide83048987136e3636f30af088f7bc65ef method. The constructor and create only store
 * the module and the provider. get does the work on every call and keeps no result in this class.
 * When the static $ipChange hook is set, get and create hand their work to it instead of running
 * their own bodies.
 */
package me.ele.booking.biz.biz;

import android.app.Application;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.v;

public final class BookingBizImpl_DaggerModule_Provide83048987136e3636f30af088f7bc65efFactory implements Factory<v> {

    /**
     * Checked at the start of each method, and the methods run their own bodies only while it is
     * null; volatile makes a value set on another thread visible on the next call.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * True when assertions are disabled for this class, which turns off the constructor's null
     * checks.
     */
    private static final boolean $assertionsOff;

    private final BookingBizImpl_DaggerModule module;
    private final Provider<Application> applicationProvider;

    static {
        ReportUtil.addClassCallTime(-1293035501);
        ReportUtil.addClassCallTime(-1220739);
        // Evaluated once when the class is initialized. With assertions disabled, a null argument
        // passes the constructor and only fails with a NullPointerException when get() is called.
        $assertionsOff =
                !BookingBizImpl_DaggerModule_Provide83048987136e3636f30af088f7bc65efFactory.class.desiredAssertionStatus
                        ();
    }

    public BookingBizImpl_DaggerModule_Provide83048987136e3636f30af088f7bc65efFactory(BookingBizImpl_DaggerModule
                                                                                               module,
                                                                                       Provider<Application>
                                                                                               applicationProvider) {
        if (!$assertionsOff && module == null) {
            throw new AssertionError();
        }
        this.module = module;
        if (!$assertionsOff && applicationProvider == null) {
            throw new AssertionError();
        }
        this.applicationProvider = applicationProvider;
    }

    @Override
    public v get() {
        // Read into a local once so the null test and the dispatch use the same hook even if
        // another thread replaces it.
        IpChange change = $ipChange;
        if (change != null) {
            // The hook's result is cast to v, and an object of another type throws
            // ClassCastException here.
            return (v) change.ipc$dispatch("get.()Lretrofit2/v;", new Object[]{this});
        }
        // The provider is queried again on every call, so any reuse of the Application or the v
        // comes from the provider or the module, not from this factory.
        return this.module.provide83048987136e3636f30af088f7bc65ef(this.applicationProvider.get());
    }

    /**
     * Static entry point for wiring the graph; without a hook it equals the constructor, including
     * its assertion-only null checks, and returns a fresh factory each time.
     */
    @SuppressWarnings("unchecked")
    public static Factory<v> create(BookingBizImpl_DaggerModule module, Provider<Application> applicationProvider) {
        IpChange change = $ipChange;
        if (change != null) {
            return (Factory<v>) change.ipc$dispatch(
                    "create.(Lme/ele/booking/biz/biz/BookingBizImpl_DaggerModule;Ljavax/inject/Provider;)Ldagger/internal/Factory;",
                    new Object[]{module, applicationProvider});
        }
        return new BookingBizImpl_DaggerModule_Provide83048987136e3636f30af088f7bc65efFactory(module,
                applicationProvider);
    }
}
