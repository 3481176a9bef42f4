/*
 * Wraps the module's provideAddressBiz method as a Factory<AddressBiz>. It holds only the module;
 * each get() calls provideAddressBiz, which takes the AddressBiz from the OKProvider's application
 * scope through getSingleton. create is the static way to build one, and $ipChange can redirect
 * either get or create.
 */
package me.ele.booking.ui.checkout.dynamic.ui;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.booking.biz.biz.AddressBiz;

public final class DeliverAddressEditActivity2_DaggerModule_ProvideAddressBizFactory implements Factory<AddressBiz> {
    public static transient volatile IpChange $ipChange;
    /**
     * Sole dependency; provideAddressBiz takes no arguments, so no Provider is kept.
     */
    private final DeliverAddressEditActivity2_DaggerModule module;

    static {
        // Runs once, at class initialization, passing fixed numbers to
        // ReportUtil.addClassCallTime.
        ReportUtil.addClassCallTime(767787903);
        ReportUtil.addClassCallTime(-1220739);
    }

    public DeliverAddressEditActivity2_DaggerModule_ProvideAddressBizFactory(DeliverAddressEditActivity2_DaggerModule module) {
        // Checked only with assertions enabled; a null module would otherwise fail on the first
        // get().
        assert module != null;
        this.module = module;
    }

    @Override // dagger.internal.Factory, javax.inject.Provider
    public AddressBiz get() {
        IpChange androidChange = $ipChange;
        // Each call asks the application scope again, and getSingleton decides which instance
        // comes back.
        return androidChange instanceof IpChange ? (AddressBiz) androidChange.ipc$dispatch("get.()Lme/ele/booking/biz/biz/AddressBiz;", new Object[]{this}) : this.module.provideAddressBiz();
    }

    public static Factory<AddressBiz> create(DeliverAddressEditActivity2_DaggerModule module) {
        IpChange androidChange = $ipChange;
        // Returns a new factory as the raw Factory type unless $ipChange handles the call.
        return androidChange instanceof IpChange ? (Factory) androidChange.ipc$dispatch("create.(Lme/ele/booking/ui/checkout/dynamic/ui/DeliverAddressEditActivity2_DaggerModule;)Ldagger/internal/Factory;", new Object[]{module}) : new DeliverAddressEditActivity2_DaggerModule_ProvideAddressBizFactory(module);
    }
}
