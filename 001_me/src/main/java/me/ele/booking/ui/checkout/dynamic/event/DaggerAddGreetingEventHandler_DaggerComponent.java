/*
 * Wires an OrderCache into AddGreetingEventHandler objects. A caller gets a Builder from
 * builder(), gives it a non-null AddGreetingEventHandler_DaggerModule, and then calls build(). The
 * constructor then turns that module into an OrderCache provider and a members injector, and
 * inject() later applies that injector to each handler passed in. Each method first checks the
 * static $ipChange field. When that field holds an IpChange, the method forwards to ipc$dispatch
 * with a signature string and its arguments instead of running its own body.
 */
package me.ele.booking.ui.checkout.dynamic.event;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.booking.biz.OrderCache;

public final class DaggerAddGreetingEventHandler_DaggerComponent implements AddGreetingEventHandler_DaggerComponent {
    /**
     * While this is non-null, every method of the class hands its work to this object. Being
     * volatile, a value set on one thread is seen by the others.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * True when assertions are disabled for this class, which lets the constructor skip its null
     * check on the builder.
     */
    private static final boolean $assertionsOff;
    /**
     * Set once in initialize and then reused by every inject call on this component.
     */
    private MembersInjector<AddGreetingEventHandler> addGreetingEventHandlerMembersInjector;
    private Provider<OrderCache> provideOrderCacheProvider;

    static {
        ReportUtil.addClassCallTime(-1252810173);
        ReportUtil.addClassCallTime(-234401683);
        $assertionsOff = !DaggerAddGreetingEventHandler_DaggerComponent.class.desiredAssertionStatus();
    }

    private DaggerAddGreetingEventHandler_DaggerComponent(Builder builder) {
        // The AssertionError for a null builder is thrown only when assertions are on. With them
        // off, a null builder fails instead inside initialize, when the module field is read on
        // the local path.
        if ($assertionsOff || builder != null) {
            initialize(builder);
            return;
        }
        throw new AssertionError();
    }

    public static Builder builder() {
        return (Builder) (($ipChange == null || !($ipChange instanceof IpChange)) ? new Builder() : $ipChange.ipc$dispatch("builder.()Lme/ele/booking/ui/checkout/dynamic/event/DaggerAddGreetingEventHandler_DaggerComponent$Builder;", new Object[0]));
    }

    private void initialize(Builder builder) {
        if (($ipChange == null || !($ipChange instanceof IpChange)) ? true : false) {
            // The provider must be created before the injector, because the injector is built
            // around it. Builder.build has already rejected a missing module.
            this.provideOrderCacheProvider = AddGreetingEventHandler_DaggerModule_ProvideOrderCacheFactory.create(builder.addGreetingEventHandler_DaggerModule);
            // noOp() supplies an injector for the supertype that does nothing, so only the
            // handler's own members are filled, from the OrderCache provider.
            this.addGreetingEventHandlerMembersInjector = AddGreetingEventHandler_MembersInjector.create(MembersInjectors.noOp(), this.provideOrderCacheProvider);
            return;
        }
        $ipChange.ipc$dispatch("initialize.(Lme/ele/booking/ui/checkout/dynamic/event/DaggerAddGreetingEventHandler_DaggerComponent$Builder;)V", new Object[]{this, builder});
    }

    @Override
    public void inject(AddGreetingEventHandler addGreetingEventHandler) {
        if (($ipChange == null || !($ipChange instanceof IpChange)) ? true : false) {
            this.addGreetingEventHandlerMembersInjector.injectMembers(addGreetingEventHandler);
        } else {
            $ipChange.ipc$dispatch("inject.(Lme/ele/booking/ui/checkout/dynamic/event/AddGreetingEventHandler;)V", new Object[]{this, addGreetingEventHandler});
        }
    }

    public static final class Builder {
        public static transient volatile IpChange $ipChange;
        private AddGreetingEventHandler_DaggerModule addGreetingEventHandler_DaggerModule;

        static {
            ReportUtil.addClassCallTime(-618559974);
        }

        private Builder() {
        }

        public AddGreetingEventHandler_DaggerComponent build() {
            if (($ipChange == null || !($ipChange instanceof IpChange)) ? true : false) {
                // A module that was never set fails here with IllegalStateException, before any
                // wiring is attempted.
                if (this.addGreetingEventHandler_DaggerModule == null) {
                    throw new IllegalStateException("addGreetingEventHandler_DaggerModule must be set");
                }
                return new DaggerAddGreetingEventHandler_DaggerComponent(this);
            }
            return (AddGreetingEventHandler_DaggerComponent) $ipChange.ipc$dispatch("build.()Lme/ele/booking/ui/checkout/dynamic/event/AddGreetingEventHandler_DaggerComponent;", new Object[]{this});
        }

        /**
         * Null is rejected at once. The method returns this builder so calls can be chained, and a
         * second call replaces the module set earlier.
         */
        public Builder addGreetingEventHandler_DaggerModule(AddGreetingEventHandler_DaggerModule addGreetingEventHandler_DaggerModule) {
            if (($ipChange == null || !($ipChange instanceof IpChange)) ? true : false) {
                if (addGreetingEventHandler_DaggerModule == null) {
                    throw new NullPointerException("addGreetingEventHandler_DaggerModule");
                }
                this.addGreetingEventHandler_DaggerModule = addGreetingEventHandler_DaggerModule;
                return this;
            }
            return (Builder) $ipChange.ipc$dispatch("addGreetingEventHandler_DaggerModule.(Lme/ele/booking/ui/checkout/dynamic/event/AddGreetingEventHandler_DaggerModule;)Lme/ele/booking/ui/checkout/dynamic/event/DaggerAddGreetingEventHandler_DaggerComponent$Builder;", new Object[]{this, addGreetingEventHandler_DaggerModule});
        }
    }
}
