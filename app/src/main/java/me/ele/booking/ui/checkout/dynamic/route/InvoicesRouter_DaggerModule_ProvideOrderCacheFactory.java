/*
 * Dagger factory that returns an OrderCache by passing each get() call on to the module's
 * provideOrderCache. It keeps no cache of its own, so any sharing comes from the module's
 * singleton lookup. create() is the static entry point that wraps a module, and the constructor
 * checks the module for null only when assertions are enabled for this class.
 */
package me.ele.booking.ui.checkout.dynamic.route;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.booking.biz.OrderCache;

public final class InvoicesRouter_DaggerModule_ProvideOrderCacheFactory implements Factory<OrderCache> {
    public static transient volatile IpChange $ipChange;
    private static final boolean $assertionsOff;

    private final InvoicesRouter_DaggerModule module;

    static {
        ReportUtil.addClassCallTime(1296975440);
        ReportUtil.addClassCallTime(-1220739);
        // Computed once at class load. When it is true, the constructor's null check is skipped,
        // so a null module is stored and only fails later when get() calls provideOrderCache on
        // it.
        $assertionsOff = !InvoicesRouter_DaggerModule_ProvideOrderCacheFactory.class.desiredAssertionStatus();
    }

    public InvoicesRouter_DaggerModule_ProvideOrderCacheFactory(InvoicesRouter_DaggerModule invoicesRouter_DaggerModule) {
        if (!$assertionsOff && invoicesRouter_DaggerModule == null) {
            throw new AssertionError();
        }
        this.module = invoicesRouter_DaggerModule;
    }

    @Override
    public OrderCache get() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (OrderCache) change.ipc$dispatch("get.()Lme/ele/booking/biz/OrderCache;", new Object[]{this});
        }
        // A new module call on every get(), with no memoising here.
        return module.provideOrderCache();
    }

    public static Factory<OrderCache> create(InvoicesRouter_DaggerModule invoicesRouter_DaggerModule) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (Factory) change.ipc$dispatch("create.(Lme/ele/booking/ui/checkout/dynamic/route/InvoicesRouter_DaggerModule;)Ldagger/internal/Factory;",
                    new Object[]{invoicesRouter_DaggerModule});
        }
        // Each call makes a new factory. Two create() calls with the same module yield distinct
        // factories that share one module.
        return new InvoicesRouter_DaggerModule_ProvideOrderCacheFactory(invoicesRouter_DaggerModule);
    }

}
