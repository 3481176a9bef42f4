/*
 * Gives Dagger an OtherBiz by calling provideOtherBiz() on the
 * DeliverAddressEditActivity2_DaggerModule held since construction. get() keeps nothing between
 * calls, so sharing or fresh instances depend solely on the module. If the static $ipChange hook
 * is set, get() and create() hand the call to ipc$dispatch and skip their own bodies.
 */
package me.ele.booking.ui.checkout.dynamic.ui;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.booking.biz.biz.OtherBiz;

public final class DeliverAddressEditActivity2_DaggerModule_ProvideOtherBizFactory implements Factory<OtherBiz> {
    public static transient volatile IpChange $ipChange;
    private static final boolean $assertionsOff;
    private final DeliverAddressEditActivity2_DaggerModule module;

    static {
        ReportUtil.addClassCallTime(-1449877349);
        ReportUtil.addClassCallTime(-1220739);
        // Read by the constructor: true means a null module is accepted silently.
        $assertionsOff = !DeliverAddressEditActivity2_DaggerModule_ProvideOtherBizFactory.class.desiredAssertionStatus();
    }

    public DeliverAddressEditActivity2_DaggerModule_ProvideOtherBizFactory(DeliverAddressEditActivity2_DaggerModule deliverAddressEditActivity2_DaggerModule) {
        if ($assertionsOff || deliverAddressEditActivity2_DaggerModule != null) {
            this.module = deliverAddressEditActivity2_DaggerModule;
            return;
        }
        // Thrown only when assertions are enabled and no module was supplied.
        throw new AssertionError();
    }

    @Override
    public OtherBiz get() {
        OtherBiz provideOtherBiz;
        // The volatile hook is copied to a local so that the test and the dispatch see one value.
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The module is asked afresh on each get().
            provideOtherBiz = this.module.provideOtherBiz();
        } else {
            provideOtherBiz = (OtherBiz) ipChange.ipc$dispatch("get.()Lme/ele/booking/biz/biz/OtherBiz;", new Object[]{this});
        }
        return provideOtherBiz;
    }

    public static Factory<OtherBiz> create(DeliverAddressEditActivity2_DaggerModule deliverAddressEditActivity2_DaggerModule) {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? new DeliverAddressEditActivity2_DaggerModule_ProvideOtherBizFactory(deliverAddressEditActivity2_DaggerModule) : (Factory) ipChange.ipc$dispatch("create.(Lme/ele/booking/ui/checkout/dynamic/ui/DeliverAddressEditActivity2_DaggerModule;)Ldagger/internal/Factory;", new Object[]{deliverAddressEditActivity2_DaggerModule});
    }
}
