/*
 * Provides an OrderCache to OpenUrlEventHandler objects. A Builder collects the one required
 * OpenUrlEventHandler_DaggerModule, and build() creates the component. The component's initialize
 * step derives an OrderCache provider from the module and wraps it in a members injector that
 * inject() applies to each handler. All methods defer to ipc$dispatch on the static $ipChange
 * field whenever it holds an IpChange, and in that case skip their own code.
 */
package me.ele.booking.ui.checkout.dynamic.event;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.booking.biz.OrderCache;

public final class DaggerOpenUrlEventHandler_DaggerComponent implements OpenUrlEventHandler_DaggerComponent {
    /**
     * A non-null value here redirects every method of the component to ipc$dispatch.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Lets the constructor ignore a null builder when assertions are disabled.
     */
    private static final boolean $assertionsOff;
    private MembersInjector<OpenUrlEventHandler> openUrlEventHandlerMembersInjector;
    /**
     * Set in initialize before the injector, which is built on top of it.
     */
    private Provider<OrderCache> provideOrderCacheProvider;

    static {
        ReportUtil.addClassCallTime(1598246158);
        ReportUtil.addClassCallTime(847814712);
        $assertionsOff = !DaggerOpenUrlEventHandler_DaggerComponent.class.desiredAssertionStatus();
    }

    private DaggerOpenUrlEventHandler_DaggerComponent(Builder builder) {
        // The only caller in this file is Builder.build, which passes this, so the AssertionError
        // is thrown only if a null builder reaches the constructor with assertions enabled.
        if ($assertionsOff || builder != null) {
            initialize(builder);
            return;
        }
        throw new AssertionError();
    }

    public static Builder builder() {
        return (Builder) (($ipChange == null || !($ipChange instanceof IpChange)) ? new Builder() : $ipChange.ipc$dispatch("builder.()Lme/ele/booking/ui/checkout/dynamic/event/DaggerOpenUrlEventHandler_DaggerComponent$Builder;", new Object[0]));
    }

    private void initialize(Builder builder) {
        if (($ipChange == null || !($ipChange instanceof IpChange)) ? true : false) {
            // The module has already passed the check in build(). The provider must be created
            // before the injector because the injector takes it as an argument.
            this.provideOrderCacheProvider = OpenUrlEventHandler_DaggerModule_ProvideOrderCacheFactory.create(builder.openUrlEventHandler_DaggerModule);
            // A no-op injector covers the supertype, so injection fills only the
            // OpenUrlEventHandler members, through the provider above.
            this.openUrlEventHandlerMembersInjector = OpenUrlEventHandler_MembersInjector.create(MembersInjectors.noOp(), this.provideOrderCacheProvider);
            return;
        }
        $ipChange.ipc$dispatch("initialize.(Lme/ele/booking/ui/checkout/dynamic/event/DaggerOpenUrlEventHandler_DaggerComponent$Builder;)V", new Object[]{this, builder});
    }

    @Override
    public void inject(OpenUrlEventHandler openUrlEventHandler) {
        if (($ipChange == null || !($ipChange instanceof IpChange)) ? true : false) {
            this.openUrlEventHandlerMembersInjector.injectMembers(openUrlEventHandler);
        } else {
            $ipChange.ipc$dispatch("inject.(Lme/ele/booking/ui/checkout/dynamic/event/OpenUrlEventHandler;)V", new Object[]{this, openUrlEventHandler});
        }
    }

    public static final class Builder {
        public static transient volatile IpChange $ipChange;
        private OpenUrlEventHandler_DaggerModule openUrlEventHandler_DaggerModule;

        static {
            ReportUtil.addClassCallTime(705377765);
        }

        private Builder() {
        }

        public OpenUrlEventHandler_DaggerComponent build() {
            if (($ipChange == null || !($ipChange instanceof IpChange)) ? true : false) {
                // Catching a missing module here yields a clear IllegalStateException instead of a
                // failure inside initialize.
                if (this.openUrlEventHandler_DaggerModule == null) {
                    throw new IllegalStateException("openUrlEventHandler_DaggerModule must be set");
                }
                return new DaggerOpenUrlEventHandler_DaggerComponent(this);
            }
            return (OpenUrlEventHandler_DaggerComponent) $ipChange.ipc$dispatch("build.()Lme/ele/booking/ui/checkout/dynamic/event/OpenUrlEventHandler_DaggerComponent;", new Object[]{this});
        }

        /**
         * Rejects null with NullPointerException, stores the module otherwise, and returns the
         * builder so build() can be chained after it.
         */
        public Builder openUrlEventHandler_DaggerModule(OpenUrlEventHandler_DaggerModule openUrlEventHandler_DaggerModule) {
            if (($ipChange == null || !($ipChange instanceof IpChange)) ? true : false) {
                if (openUrlEventHandler_DaggerModule == null) {
                    throw new NullPointerException("openUrlEventHandler_DaggerModule");
                }
                this.openUrlEventHandler_DaggerModule = openUrlEventHandler_DaggerModule;
                return this;
            }
            return (Builder) $ipChange.ipc$dispatch("openUrlEventHandler_DaggerModule.(Lme/ele/booking/ui/checkout/dynamic/event/OpenUrlEventHandler_DaggerModule;)Lme/ele/booking/ui/checkout/dynamic/event/DaggerOpenUrlEventHandler_DaggerComponent$Builder;", new Object[]{this, openUrlEventHandler_DaggerModule});
        }
    }
}
