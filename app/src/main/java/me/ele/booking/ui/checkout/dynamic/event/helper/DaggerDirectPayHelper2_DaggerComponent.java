/*
 * Builds a DirectPayHelper2_DaggerComponent from one DirectPayHelper2_DaggerModule and uses it to
 * fill DirectPayHelper2 instances. Callers go through builder(), pass the module, then call
 * build(). The private constructor runs initialize, which makes a BookingApi provider and a
 * BookingBiz provider from that module and then a members injector from both. inject hands each
 * helper to that injector. Each method first reads the static $ipChange field; when it is
 * non-null, the method passes the call and its arguments to ipc$dispatch and skips the body below.
 */
package me.ele.booking.ui.checkout.dynamic.event.helper;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.booking.biz.biz.BookingBiz;
import me.ele.service.booking.BookingApi;

public final class DaggerDirectPayHelper2_DaggerComponent implements DirectPayHelper2_DaggerComponent {
    public static transient volatile IpChange $ipChange;
    private MembersInjector<DirectPayHelper2> directPayHelper2MembersInjector;
    private Provider<BookingBiz> provideBookingBizProvider;
    private Provider<BookingApi> providePayServiceProvider;

    public static final class Builder {
        public static transient volatile IpChange $ipChange;
        /**
         * Null until the module setter is called, and build() refuses to run while it is still
         * null.
         */
        private DirectPayHelper2_DaggerModule directPayHelper2_DaggerModule;

        static {
            ReportUtil.addClassCallTime(905730378);
        }

        private Builder() {
        }

        public DirectPayHelper2_DaggerComponent build() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return (DirectPayHelper2_DaggerComponent) ipChange.ipc$dispatch("30774307", new Object[]{this});
            }
            // Checked here because initialize hands this module to both factories, whose get()
            // would otherwise fail later with a NullPointerException on first use.
            if (this.directPayHelper2_DaggerModule == null) {
                throw new IllegalStateException("directPayHelper2_DaggerModule must be set");
            }
            return new DaggerDirectPayHelper2_DaggerComponent(this);
        }

        public Builder directPayHelper2_DaggerModule(DirectPayHelper2_DaggerModule directPayHelper2_DaggerModule) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return (Builder) ipChange.ipc$dispatch("63b3ca31", new Object[]{this, directPayHelper2_DaggerModule});
            }
            if (directPayHelper2_DaggerModule == null) {
                throw new NullPointerException("directPayHelper2_DaggerModule");
            }
            this.directPayHelper2_DaggerModule = directPayHelper2_DaggerModule;
            return this;
        }
    }

    static {
        // Runs once when the class is loaded, reporting two fixed ids to ReportUtil.
        ReportUtil.addClassCallTime(1057793395);
        ReportUtil.addClassCallTime(-1923162679);
    }

    private DaggerDirectPayHelper2_DaggerComponent(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? new Builder() : (Builder) ipChange.ipc$dispatch("f9758e99", new Object[0]);
    }

    private void initialize(Builder builder) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The two providers are created before the injector because the injector takes them as
            // constructor arguments and keeps them. BookingApi goes first to match the injector's
            // parameter order.
            this.providePayServiceProvider = DirectPayHelper2_DaggerModule_ProvidePayServiceFactory.create(builder.directPayHelper2_DaggerModule);
            this.provideBookingBizProvider = DirectPayHelper2_DaggerModule_ProvideBookingBizFactory.create(builder.directPayHelper2_DaggerModule);
            this.directPayHelper2MembersInjector = DirectPayHelper2_MembersInjector.create(this.providePayServiceProvider, this.provideBookingBizProvider);
            return;
        }
        ipChange.ipc$dispatch("872e313c", new Object[]{this, builder});
    }

    @Override // me.ele.booking.ui.checkout.dynamic.event.helper.DirectPayHelper2_DaggerComponent
    public void inject(DirectPayHelper2 directPayHelper2) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Every call queries both providers again, so each injected helper gets whatever the
            // module returns at that moment.
            this.directPayHelper2MembersInjector.injectMembers(directPayHelper2);
        } else {
            ipChange.ipc$dispatch("ae9abad2", new Object[]{this, directPayHelper2});
        }
    }
}
