/*
 * Wires a BookingBiz into a MakeOrderEventHandler3 target. The Builder must be given a
 * MakeOrderEventHandler3_DaggerModule before build(). The private constructor then runs initialize
 * once, which wraps the module in a BookingBiz factory and hands that factory to a members
 * injector. Every later inject(target) call goes through that injector, so the module is asked for
 * a BookingBiz again on each injection. Each method first checks the static $ipChange field and,
 * when it is set, passes the call to its ipc$dispatch instead of running the body.
 */
package me.ele.booking.ui.checkout.dynamic.entertao.event;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.booking.biz.biz.BookingBiz;

public final class DaggerMakeOrderEventHandler3_DaggerComponent implements MakeOrderEventHandler3_DaggerComponent {
    /**
     * Set once by initialize and not wrapped in any caching, so each get() reaches
     * provideBookingBiz on the module.
     */
    private Provider<BookingBiz> provideBookingBizProvider;
    private MembersInjector<MakeOrderEventHandler3> makeOrderEventHandler3MembersInjector;
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(814888031);
        ReportUtil.addClassCallTime(-979657035);
    }

    public static Builder builder() {
        IpChange changeQuickRedirect = $ipChange;
        if (changeQuickRedirect != null && changeQuickRedirect instanceof IpChange) {
            return (Builder)changeQuickRedirect.ipc$dispatch("9e33212d", new Object[0]);
        }
        return new Builder();
    }

    @Override
    public void inject(MakeOrderEventHandler3 target) {
        IpChange changeQuickRedirect = $ipChange;
        if (changeQuickRedirect != null && changeQuickRedirect instanceof IpChange) {
            changeQuickRedirect.ipc$dispatch("7cb4bb66", new Object[]{this, target});
            return;
        }
        makeOrderEventHandler3MembersInjector.injectMembers(target);
    }

    /**
     * Order matters here: the provider must exist before the members injector is created, because
     * the injector keeps a reference to it. The supertype injector is a no-op, so no
     * BaseEventHandler fields are filled by this component.
     */
    private void initialize(Builder builder) {
        IpChange changeQuickRedirect = $ipChange;
        if (changeQuickRedirect != null && changeQuickRedirect instanceof IpChange) {
            changeQuickRedirect.ipc$dispatch("fe9b78d0", new Object[]{this, builder});
            return;
        }
        provideBookingBizProvider = MakeOrderEventHandler3_DaggerModule_ProvideBookingBizFactory.create(builder.makeOrderEventHandler3_DaggerModule);
        makeOrderEventHandler3MembersInjector = MakeOrderEventHandler3_MembersInjector.create(MembersInjectors.noOp(), provideBookingBizProvider);
    }

    private DaggerMakeOrderEventHandler3_DaggerComponent(Builder builder) {
        initialize(builder);
    }

    public final static class Builder {
        private MakeOrderEventHandler3_DaggerModule makeOrderEventHandler3_DaggerModule;
        public static transient volatile IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(1999256630);
        }

        private Builder() {
        }

        /**
         * Throws IllegalStateException if the module setter was never called, so a component is
         * never built without a module.
         */
        public MakeOrderEventHandler3_DaggerComponent build() {
            IpChange changeQuickRedirect = $ipChange;
            if (changeQuickRedirect != null && changeQuickRedirect instanceof IpChange) {
                return (MakeOrderEventHandler3_DaggerComponent)changeQuickRedirect.ipc$dispatch("b1c25a9b", new Object[]{this});
            }
            if (makeOrderEventHandler3_DaggerModule == null) {
                throw new IllegalStateException("makeOrderEventHandler3_DaggerModule must be set");
            }
            return new DaggerMakeOrderEventHandler3_DaggerComponent(this);
        }

        /**
         * Rejects null at once with NullPointerException. A second call replaces the stored
         * module. Returns this so the calls can be chained.
         */
        public Builder makeOrderEventHandler3_DaggerModule(MakeOrderEventHandler3_DaggerModule makeOrderEventHandler3_DaggerModule) {
            IpChange changeQuickRedirect = $ipChange;
            if (changeQuickRedirect != null && changeQuickRedirect instanceof IpChange) {
                return (Builder)changeQuickRedirect.ipc$dispatch("b7d791b", new Object[]{this, makeOrderEventHandler3_DaggerModule});
            }
            if (makeOrderEventHandler3_DaggerModule == null) {
                throw new NullPointerException("makeOrderEventHandler3_DaggerModule");
            }
            this.makeOrderEventHandler3_DaggerModule = makeOrderEventHandler3_DaggerModule;
            return this;
        }
    }
}
