/*
 * Dagger component that injects a DeliveryTimeSelectionDialog2 with its BookingBiz. Callers get a
 * Builder from builder() and must set the module before build(). The constructor then wires a
 * factory over that module into a members injector, and inject() runs that injector on the dialog.
 * Wiring happens once per component, so every inject call reuses the same provider and injector,
 * while the BookingBiz itself is fetched from the module again on each injection.
 */
package me.ele.booking.ui.checkout.dynamic.ui.dialog;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.booking.biz.biz.BookingBiz;

public final class DaggerDeliveryTimeSelectionDialog2_DaggerComponent implements DeliveryTimeSelectionDialog2_DaggerComponent {
    // Set by the hot-patch runtime; when non-null, calls are routed to the patch.
    public static transient volatile IpChange $ipChange;
    /**
     * Set once by initialize during construction; inject relies on it being non-null, which the
     * module check in build() ensures.
     */
    private MembersInjector<DeliveryTimeSelectionDialog2> deliveryTimeSelectionDialog2MembersInjector;
    private Provider<BookingBiz> provideBookingBizProvider;

    static {
        ReportUtil.addClassCallTime(23544901);
        ReportUtil.addClassCallTime(-1888547429);
    }

    /**
     * Private, so instances come only from Builder.build, which has already checked that the
     * module is present.
     */
    private DaggerDeliveryTimeSelectionDialog2_DaggerComponent(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (Builder) ipChange.ipc$dispatch("5729b437", new Object[0]);
        }
        return new Builder();
    }

    private void initialize(Builder builder) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("285ed0ee", new Object[]{this, builder});
            return;
        }
        // The provider must exist before the injector is created, because the injector captures
        // it; swapping these two lines would hand the injector a null provider.
        this.provideBookingBizProvider = DeliveryTimeSelectionDialog2_DaggerModule_ProvideBookingBizFactory.create(builder.deliveryTimeSelectionDialog2_DaggerModule);
        // The superclass injector is a no-op, so only the dialog's own bookingBiz field gets
        // filled.
        this.deliveryTimeSelectionDialog2MembersInjector = DeliveryTimeSelectionDialog2_MembersInjector.create(MembersInjectors.noOp(), this.provideBookingBizProvider);
    }

    @Override // me.ele.booking.ui.checkout.dynamic.ui.dialog.DeliveryTimeSelectionDialog2_DaggerComponent
    public void inject(DeliveryTimeSelectionDialog2 fragment) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("8971f922", new Object[]{this, fragment});
            return;
        }
        this.deliveryTimeSelectionDialog2MembersInjector.injectMembers(fragment);
    }

    /**
     * Collects the one required module. The setter rejects null with NullPointerException, and
     * build() rejects an unset module with IllegalStateException, so a component never holds a
     * null module.
     */
    public static final class Builder {
        public static transient volatile IpChange $ipChange;
        private DeliveryTimeSelectionDialog2_DaggerModule deliveryTimeSelectionDialog2_DaggerModule;

        static {
            ReportUtil.addClassCallTime(-621017572);
        }

        private Builder() {
        }

        public DeliveryTimeSelectionDialog2_DaggerComponent build() {
            IpChange ipChange = $ipChange;
            if (ipChange != null) {
                return (DeliveryTimeSelectionDialog2_DaggerComponent) ipChange.ipc$dispatch("17ccd22b", new Object[]{this});
            }
            if (this.deliveryTimeSelectionDialog2_DaggerModule != null) {
                return new DaggerDeliveryTimeSelectionDialog2_DaggerComponent(this);
            }
            throw new IllegalStateException("deliveryTimeSelectionDialog2_DaggerModule must be set");
        }

        public Builder deliveryTimeSelectionDialog2_DaggerModule(DeliveryTimeSelectionDialog2_DaggerModule module) {
            IpChange ipChange = $ipChange;
            if (ipChange != null) {
                return (Builder) ipChange.ipc$dispatch("6ee47fb3", new Object[]{this, module});
            }
            if (module == null) {
                throw new NullPointerException("deliveryTimeSelectionDialog2_DaggerModule");
            }
            this.deliveryTimeSelectionDialog2_DaggerModule = module;
            return this;
        }
    }
}
