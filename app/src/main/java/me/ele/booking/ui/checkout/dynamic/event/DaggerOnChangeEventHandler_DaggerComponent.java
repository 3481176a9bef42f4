/*
 * Builds a dependency-injection component that fills an OnChangeEventHandler's fields with an
 * OrderCache obtained from OnChangeEventHandler_DaggerModule. Callers get a Builder from
 * builder(), pass it a non-null module, then call build(). The constructor runs initialize, which
 * wires a provider from the module into a members injector, and inject then hands a handler to
 * that injector. Every method first checks the static $ipChange hook; when one is installed, the
 * call and its arguments go to ipc$dispatch under a method signature string, and the local body
 * does not run.
 */
package me.ele.booking.ui.checkout.dynamic.event;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.booking.biz.OrderCache;

public final class DaggerOnChangeEventHandler_DaggerComponent implements OnChangeEventHandler_DaggerComponent {
    public static transient volatile IpChange $ipChange;
    /**
     * Set once in the static block; it is true when assertions are disabled for this class, and
     * then the constructor skips its null check on builder.
     */
    private static final boolean $assertionsOff;
    /**
     * Assigned in initialize and used by inject, so the constructor must have run with a usable
     * builder before any injection.
     */
    private MembersInjector<OnChangeEventHandler> onChangeEventHandlerMembersInjector;
    /**
     * Created from the builder's module; the members injector pulls the OrderCache from it each
     * time a handler is injected.
     */
    private Provider<OrderCache> provideOrderCacheProvider;

    static {
        ReportUtil.addClassCallTime(-333958642);
        ReportUtil.addClassCallTime(-2122496988);
        $assertionsOff = !DaggerOnChangeEventHandler_DaggerComponent.class.desiredAssertionStatus();
    }

    private DaggerOnChangeEventHandler_DaggerComponent(Builder builder) {
        // With assertions enabled, a null builder leads to the AssertionError and initialize is
        // never reached.
        if ($assertionsOff || builder != null) {
            initialize(builder);
            return;
        }
        throw new AssertionError();
    }

    public static Builder builder() {
        return (Builder) (($ipChange == null || !($ipChange instanceof IpChange)) ? new Builder() : $ipChange.ipc$dispatch("builder.()Lme/ele/booking/ui/checkout/dynamic/event/DaggerOnChangeEventHandler_DaggerComponent$Builder;", new Object[0]));
    }

    private void initialize(Builder builder) {
        if (($ipChange == null || !($ipChange instanceof IpChange)) ? true : false) {
            // The provider must be created before the injector that takes it, which is why these
            // two steps keep this order.
            this.provideOrderCacheProvider = OnChangeEventHandler_DaggerModule_ProvideOrderCacheFactory.create(builder.onChangeEventHandler_DaggerModule);
            // MembersInjectors.noOp() injects nothing for the superclass, so this provider is the
            // only source the handler receives.
            this.onChangeEventHandlerMembersInjector = OnChangeEventHandler_MembersInjector.create(MembersInjectors.noOp(), this.provideOrderCacheProvider);
            return;
        }
        $ipChange.ipc$dispatch("initialize.(Lme/ele/booking/ui/checkout/dynamic/event/DaggerOnChangeEventHandler_DaggerComponent$Builder;)V", new Object[]{this, builder});
    }

    @Override
    public void inject(OnChangeEventHandler onChangeEventHandler) {
        if (($ipChange == null || !($ipChange instanceof IpChange)) ? true : false) {
            this.onChangeEventHandlerMembersInjector.injectMembers(onChangeEventHandler);
        } else {
            $ipChange.ipc$dispatch("inject.(Lme/ele/booking/ui/checkout/dynamic/event/OnChangeEventHandler;)V", new Object[]{this, onChangeEventHandler});
        }
    }

    public static final class Builder {
        public static transient volatile IpChange $ipChange;
        private OnChangeEventHandler_DaggerModule onChangeEventHandler_DaggerModule;

        static {
            ReportUtil.addClassCallTime(-634709275);
        }

        private Builder() {
        }

        public OnChangeEventHandler_DaggerComponent build() {
            if (($ipChange == null || !($ipChange instanceof IpChange)) ? true : false) {
                // Fails with IllegalStateException when the setter was never called, because
                // initialize reads the module without a null check.
                if (this.onChangeEventHandler_DaggerModule == null) {
                    throw new IllegalStateException("onChangeEventHandler_DaggerModule must be set");
                }
                return new DaggerOnChangeEventHandler_DaggerComponent(this);
            }
            return (OnChangeEventHandler_DaggerComponent) $ipChange.ipc$dispatch("build.()Lme/ele/booking/ui/checkout/dynamic/event/OnChangeEventHandler_DaggerComponent;", new Object[]{this});
        }

        public Builder onChangeEventHandler_DaggerModule(OnChangeEventHandler_DaggerModule onChangeEventHandler_DaggerModule) {
            if (($ipChange == null || !($ipChange instanceof IpChange)) ? true : false) {
                // Rejects null when the module is set, throwing NullPointerException that names
                // the parameter; returning this lets callers chain straight into build().
                if (onChangeEventHandler_DaggerModule == null) {
                    throw new NullPointerException("onChangeEventHandler_DaggerModule");
                }
                this.onChangeEventHandler_DaggerModule = onChangeEventHandler_DaggerModule;
                return this;
            }
            return (Builder) $ipChange.ipc$dispatch("onChangeEventHandler_DaggerModule.(Lme/ele/booking/ui/checkout/dynamic/event/OnChangeEventHandler_DaggerModule;)Lme/ele/booking/ui/checkout/dynamic/event/DaggerOnChangeEventHandler_DaggerComponent$Builder;", new Object[]{this, onChangeEventHandler_DaggerModule});
        }
    }
}
