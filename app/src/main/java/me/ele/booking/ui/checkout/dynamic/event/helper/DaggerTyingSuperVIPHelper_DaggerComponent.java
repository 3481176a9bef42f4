/*
 * Builds a TyingSuperVIPHelper_DaggerComponent around one TyingSuperVIPHelper_DaggerModule and
 * uses it to set the bookingBiz dependency of TyingSuperVIPHelper objects. The flow is builder(),
 * then the module setter, then build(). build() calls the private constructor, which runs
 * initialize to make a BookingBiz provider from the module and a members injector holding that
 * provider. inject then passes each helper to the injector. When the static $ipChange field is
 * set, each method forwards to ipc$dispatch and returns its result instead.
 */
package me.ele.booking.ui.checkout.dynamic.event.helper;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.booking.biz.biz.BookingBiz;

public final class DaggerTyingSuperVIPHelper_DaggerComponent implements TyingSuperVIPHelper_DaggerComponent {
    public static transient volatile IpChange $ipChange;
    private Provider<BookingBiz> provideBookingBizProvider;
    private MembersInjector<TyingSuperVIPHelper> tyingSuperVIPHelperMembersInjector;

    public static final class Builder {
        public static transient volatile IpChange $ipChange;
        /**
         * Stays null until set. The setter rejects null, so build() fails only when the setter was
         * never called.
         */
        private TyingSuperVIPHelper_DaggerModule tyingSuperVIPHelper_DaggerModule;

        static {
            ReportUtil.addClassCallTime(1818017630);
        }

        private Builder() {
        }

        public TyingSuperVIPHelper_DaggerComponent build() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return (TyingSuperVIPHelper_DaggerComponent) ipChange.ipc$dispatch("75d1755", new Object[]{this});
            }
            // Failing here keeps a missing module from surfacing later as a NullPointerException
            // inside the factory's get().
            if (this.tyingSuperVIPHelper_DaggerModule == null) {
                throw new IllegalStateException("tyingSuperVIPHelper_DaggerModule must be set");
            }
            return new DaggerTyingSuperVIPHelper_DaggerComponent(this);
        }

        public Builder tyingSuperVIPHelper_DaggerModule(TyingSuperVIPHelper_DaggerModule tyingSuperVIPHelper_DaggerModule) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return (Builder) ipChange.ipc$dispatch("955fcff9", new Object[]{this, tyingSuperVIPHelper_DaggerModule});
            }
            if (tyingSuperVIPHelper_DaggerModule == null) {
                throw new NullPointerException("tyingSuperVIPHelper_DaggerModule");
            }
            this.tyingSuperVIPHelper_DaggerModule = tyingSuperVIPHelper_DaggerModule;
            return this;
        }
    }

    static {
        // Static setup run once at class load; it reports fixed ids to ReportUtil.
        ReportUtil.addClassCallTime(409886599);
        ReportUtil.addClassCallTime(1786265457);
    }

    /**
     * Private so that instances come only from Builder.build(), which has already checked the
     * module.
     */
    private DaggerTyingSuperVIPHelper_DaggerComponent(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? new Builder() : (Builder) ipChange.ipc$dispatch("3422f535", new Object[0]);
    }

    private void initialize(Builder builder) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The provider must exist before the injector, which receives it in create and keeps
            // it.
            this.provideBookingBizProvider = TyingSuperVIPHelper_DaggerModule_ProvideBookingBizFactory.create(builder.tyingSuperVIPHelper_DaggerModule);
            this.tyingSuperVIPHelperMembersInjector = TyingSuperVIPHelper_MembersInjector.create(this.provideBookingBizProvider);
            return;
        }
        ipChange.ipc$dispatch("d05c71ec", new Object[]{this, builder});
    }

    @Override // me.ele.booking.ui.checkout.dynamic.event.helper.TyingSuperVIPHelper_DaggerComponent
    public void inject(TyingSuperVIPHelper tyingSuperVIPHelper) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The injector fetches BookingBiz anew on each call rather than reusing an earlier
            // result.
            this.tyingSuperVIPHelperMembersInjector.injectMembers(tyingSuperVIPHelper);
        } else {
            ipChange.ipc$dispatch("26b2304c", new Object[]{this, tyingSuperVIPHelper});
        }
    }
}
