/*
 * Dagger factory that supplies OrderCache instances by handing each get() call to the
 * provideOrderCache method of the module it was built with. Instances come from the constructor or
 * the static create method, and both hold only that module. Each method first checks the static
 * $ipChange hook; when the hook is set, the call and its arguments go to ipc$dispatch and its
 * result is returned in place of the normal path.
 */
package me.ele.booking.ui.checkout.dynamic.ui.dialog;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.booking.biz.OrderCache;

public final class TablewareDialogWithShopDecide2_DaggerModule_ProvideOrderCacheFactory implements Factory<OrderCache> {
    public static transient volatile IpChange $ipChange;
    private static final boolean $assertionsDisabled;
    /**
     * Fixed at construction; every get() call goes through this module, so the factory keeps no
     * OrderCache of its own.
     */
    private final TablewareDialogWithShopDecide2_DaggerModule module;

    static {
        ReportUtil.addClassCallTime(-2135673022);
        ReportUtil.addClassCallTime(-1220739);
        $assertionsDisabled = (!TablewareDialogWithShopDecide2_DaggerModule_ProvideOrderCacheFactory.class.desiredAssertionStatus());
    }

    public TablewareDialogWithShopDecide2_DaggerModule_ProvideOrderCacheFactory(TablewareDialogWithShopDecide2_DaggerModule module) {
        // With assertions enabled a null module throws AssertionError here; with them disabled a
        // null is stored and the failure appears later, as a NullPointerException on the first
        // get().
        if ($assertionsDisabled || module != null) {
            this.module = module;
            return;
        }
        throw new AssertionError();
    }

    @Override
    public OrderCache get() {
        // The hook is read once into a local so the null check and the dispatch use the same value
        // even if another thread replaces the volatile field meanwhile.
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (OrderCache) change.ipc$dispatch("get.()Lme/ele/booking/biz/OrderCache;", new Object[]{this});
        }
        return this.module.provideOrderCache();
    }

    public static Factory<OrderCache> create(TablewareDialogWithShopDecide2_DaggerModule module) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (Factory) change.ipc$dispatch("create.(Lme/ele/booking/ui/checkout/dynamic/ui/dialog/TablewareDialogWithShopDecide2_DaggerModule;)Ldagger/internal/Factory;", new Object[]{module});
        }
        return new TablewareDialogWithShopDecide2_DaggerModule_ProvideOrderCacheFactory(module);
    }
}
