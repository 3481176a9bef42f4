/*
 * Dagger factory that supplies a UserService by calling provideUserService on the module it holds.
 * create() wraps a module in a new factory, and each get() asks that stored module again. Both
 * methods first forward to $ipChange through ipc$dispatch when that field is set.
 */
package me.ele.booking.ui.checkout.dynamic.ui.dialog;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.UserService;

public final class DeliveryTimeSelectionDialog2_DaggerModule_ProvideUserServiceFactory implements Factory<UserService> {
    public static transient volatile IpChange $ipChange;

    private static final boolean assertionsDisabled;
    private final DeliveryTimeSelectionDialog2_DaggerModule module;

    static {
        ReportUtil.addClassCallTime(1949755184);
        ReportUtil.addClassCallTime(-1220739);
        assertionsDisabled = !DeliveryTimeSelectionDialog2_DaggerModule_ProvideUserServiceFactory.class.desiredAssertionStatus();
    }

    public DeliveryTimeSelectionDialog2_DaggerModule_ProvideUserServiceFactory(DeliveryTimeSelectionDialog2_DaggerModule deliveryTimeSelectionDialog2_DaggerModule) {
        // The null check runs only with assertions on. With them off, a null module is stored and
        // the later get() throws NullPointerException when it calls the module.
        if (assertionsDisabled || deliveryTimeSelectionDialog2_DaggerModule != null) {
            this.module = deliveryTimeSelectionDialog2_DaggerModule;
            return;
        }
        throw new AssertionError();
    }

    @Override
    public UserService get() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Nothing is cached here, so whether callers share one UserService depends entirely on
            // provideUserService.
            return this.module.provideUserService();
        }
        return (UserService) ipChange.ipc$dispatch("get.()Lme/ele/service/account/o;", new Object[]{this});
    }

    public static Factory<UserService> create(DeliveryTimeSelectionDialog2_DaggerModule deliveryTimeSelectionDialog2_DaggerModule) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return new DeliveryTimeSelectionDialog2_DaggerModule_ProvideUserServiceFactory(deliveryTimeSelectionDialog2_DaggerModule);
        }
        return (Factory) ipChange.ipc$dispatch("create.(Lme/ele/booking/ui/checkout/dynamic/ui/dialog/DeliveryTimeSelectionDialog2_DaggerModule;)Ldagger/internal/Factory;", new Object[]{deliveryTimeSelectionDialog2_DaggerModule});
    }
}
