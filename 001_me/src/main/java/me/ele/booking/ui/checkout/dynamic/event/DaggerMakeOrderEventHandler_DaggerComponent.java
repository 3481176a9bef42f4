/*
 * Builds the object graph that fills a MakeOrderEventHandler's bookingBiz field. A caller gets a
 * Builder from builder(), must give it a MakeOrderEventHandler_DaggerModule, and then calls
 * build(). The private constructor runs initialize, which wraps the module in a factory provider
 * and hands that provider to a members injector. inject then delegates to that injector, which
 * asks the provider for a BookingBiz on every call. Every method first reads the static $ipChange
 * hook and, when it is set, forwards the call to ipc$dispatch instead of running its own body.
 */
package me.ele.booking.ui.checkout.dynamic.event;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.booking.biz.biz.BookingBiz;

public final class DaggerMakeOrderEventHandler_DaggerComponent implements MakeOrderEventHandler_DaggerComponent {
    public static transient volatile IpChange $ipChange;
    /**
     * Assigned only in initialize, which runs from the constructor, so inject can use it on any
     * instance that Builder.build returned.
     */
    private MembersInjector<MakeOrderEventHandler> makeOrderEventHandlerMembersInjector;
    /**
     * Wraps the module's provideBookingBiz. Nothing here caches the result, so each injection
     * resolves the value again through the module.
     */
    private Provider<BookingBiz> provideBookingBizProvider;

    static {
        ReportUtil.addClassCallTime(997887113);
        ReportUtil.addClassCallTime(1387773235);
    }

    @Override // me.ele.booking.ui.checkout.dynamic.event.MakeOrderEventHandler_DaggerComponent
    public void inject(MakeOrderEventHandler makeOrderEventHandler) {
        IpChange $ipChange2 = $ipChange;
        if ($ipChange2 instanceof IpChange) {
            $ipChange2.ipc$dispatch("4e357ae8", new Object[]{this, makeOrderEventHandler});
            return;
        }
        // Instances must be passed in by the caller. The injector sets bookingBiz on the given
        // object and returns nothing.
        this.makeOrderEventHandlerMembersInjector.injectMembers(makeOrderEventHandler);
    }

    private DaggerMakeOrderEventHandler_DaggerComponent(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        IpChange $ipChange2 = $ipChange;
        if ($ipChange2 instanceof IpChange) {
            return (Builder) $ipChange2.ipc$dispatch("92f7ba43", new Object[0]);
        }
        return new Builder();
    }

    private void initialize(Builder builder) {
        IpChange $ipChange2 = $ipChange;
        if ($ipChange2 instanceof IpChange) {
            $ipChange2.ipc$dispatch("bdd307e6", new Object[]{this, builder});
            return;
        }
        // The factory only keeps the module reference. The BookingBiz lookup itself happens later,
        // when the injector calls get().
        this.provideBookingBizProvider = MakeOrderEventHandler_DaggerModule_ProvideBookingBizFactory.create(builder.makeOrderEventHandler_DaggerModule);
        // noOp() means the BaseEventHandler part of the object receives nothing from this
        // component, so bookingBiz is the only field it sets.
        this.makeOrderEventHandlerMembersInjector = MakeOrderEventHandler_MembersInjector.create(MembersInjectors.noOp(), this.provideBookingBizProvider);
    }

    public static final class Builder {
        public static transient volatile IpChange $ipChange;
        private MakeOrderEventHandler_DaggerModule makeOrderEventHandler_DaggerModule;

        static {
            ReportUtil.addClassCallTime(-210449824);
        }

        private Builder() {
        }

        public Builder makeOrderEventHandler_DaggerModule(MakeOrderEventHandler_DaggerModule makeOrderEventHandler_DaggerModule2) {
            IpChange $ipChange2 = $ipChange;
            if ($ipChange2 instanceof IpChange) {
                return (Builder) $ipChange2.ipc$dispatch("9d0b5926", new Object[]{this, makeOrderEventHandler_DaggerModule2});
            }
            // Rejecting null here means build's check only has to catch the case where this setter
            // was never called.
            if (makeOrderEventHandler_DaggerModule2 == null) {
                throw new NullPointerException("makeOrderEventHandler_DaggerModule");
            }
            this.makeOrderEventHandler_DaggerModule = makeOrderEventHandler_DaggerModule2;
            return this;
        }

        public MakeOrderEventHandler_DaggerComponent build() {
            IpChange $ipChange2 = $ipChange;
            if ($ipChange2 instanceof IpChange) {
                return (MakeOrderEventHandler_DaggerComponent) $ipChange2.ipc$dispatch("b127aa1d", new Object[]{this});
            } else if (this.makeOrderEventHandler_DaggerModule != null) {
                return new DaggerMakeOrderEventHandler_DaggerComponent(this);
            } else {
                throw new IllegalStateException("makeOrderEventHandler_DaggerModule must be set");
            }
        }
    }
}
