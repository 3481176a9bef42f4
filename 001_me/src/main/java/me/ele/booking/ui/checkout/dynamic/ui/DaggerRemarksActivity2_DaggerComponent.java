/*
 * Implements the component for RemarksActivity2: a Builder requires a
 * RemarksActivity2_DaggerModule, and initialize() turns it into a BookingBiz provider that is
 * handed to RemarksActivity2_MembersInjector. inject() passes the target to that injector. The
 * component keeps no BookingBiz itself, only the provider.
 */
package me.ele.booking.ui.checkout.dynamic.ui;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.booking.biz.biz.BookingBiz;

public final class DaggerRemarksActivity2_DaggerComponent implements RemarksActivity2_DaggerComponent {
    static {
        ReportUtil.addClassCallTime(-1351111795);
        ReportUtil.addClassCallTime(109337379);
    }

    /**
     * Built in initialize() after the BookingBiz provider it depends on.
     */
    private MembersInjector<RemarksActivity2> remarksActivity2MembersInjector;

    private Provider<BookingBiz> provideBookingBizProvider;

    /**
     * Private, so construction goes through Builder.build(), which verifies the module first.
     */
    private DaggerRemarksActivity2_DaggerComponent(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            Object[] objArr = new Object[0];
            return (Builder) ipChange.ipc$dispatch("bdc627bf", objArr);
        }
        return new Builder();
    }

    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            Object[] objArr = {this, builder};
            ipChange.ipc$dispatch("d9cd7c62", objArr);
            return;
        }

        // Must come before the injector line, which reads this field; if the two were swapped, the
        // injector would receive null.
        this.provideBookingBizProvider = RemarksActivity2_DaggerModule_ProvideBookingBizFactory.create(builder.remarksActivity2_DaggerModule);

        // noOp() supplies the base-class injector, so no members above RemarksActivity2 are
        // injected by this component.
        this.remarksActivity2MembersInjector = RemarksActivity2_MembersInjector.create(MembersInjectors.noOp(), provideBookingBizProvider);

    }

    @Override
    public void inject(RemarksActivity2 target) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            Object[] objArr = {this, target};
            ipChange.ipc$dispatch("b693e5f8", objArr);
            return;
        }
        // Delegates fully to the injector built in initialize().
        remarksActivity2MembersInjector.injectMembers(target);
    }

    public static final class Builder {
        public static transient volatile IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-1259035292);
        }

        private RemarksActivity2_DaggerModule remarksActivity2_DaggerModule;

        private Builder() {
        }

        public RemarksActivity2_DaggerComponent build() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                Object[] objArr = {this};
                return (RemarksActivity2_DaggerComponent) ipChange.ipc$dispatch("6aa14f2d", objArr);
            }
            // Example: builder().build() with no module set throws IllegalStateException here,
            // while passing null to the setter throws NullPointerException at once.
            if (remarksActivity2_DaggerModule == null) {
                throw new IllegalStateException("remarksActivity2_DaggerModule must be set");
            }
            return new DaggerRemarksActivity2_DaggerComponent(this);
        }

        /**
         * Returns the builder so calls can be chained into build().
         */
        public Builder remarksActivity2_DaggerModule(RemarksActivity2_DaggerModule remarksActivity2_DaggerModule) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                Object[] objArr = {this, remarksActivity2_DaggerModule};
                return (Builder) ipChange.ipc$dispatch("469b4ad2", objArr);
            }
            if (remarksActivity2_DaggerModule == null) {
                throw new NullPointerException("remarksActivity2_DaggerModule");
            }
            this.remarksActivity2_DaggerModule = remarksActivity2_DaggerModule;
            return this;
        }
    }

    /**
     * Null by default, which leaves every guarded method on its normal path; when it holds an
     * IpChange, each method returns whatever ipc$dispatch gives for its key and arguments.
     */
    public static transient volatile IpChange $ipChange;
}
