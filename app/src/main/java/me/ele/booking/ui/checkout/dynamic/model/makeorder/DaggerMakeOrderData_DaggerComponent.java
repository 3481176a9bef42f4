/*
 * Builds the object that fills a MakeOrderData's dependencies. A Builder must be given a
 * MakeOrderData_DaggerModule, and build() checks that before calling the private constructor. The
 * constructor runs initialize, which makes an OrderCache factory from the module and then a
 * members injector from that factory. inject() passes each target to the injector, which sets the
 * target's orderCache field. Each method except the constructors first checks its class's
 * $ipChange hook and returns the hook's result when one is set.
 */
package me.ele.booking.ui.checkout.dynamic.model.makeorder;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.booking.biz.OrderCache;

public final class DaggerMakeOrderData_DaggerComponent implements MakeOrderData_DaggerComponent {
    // Hot-patch hook: when set, each method hands its call to it instead of running its own body.
    public static transient volatile IpChange $ipChange;

    /**
     * Factory built on the builder's module. Each get() call asks the module's provideOrderCache
     * again; no value is kept here.
     */
    private Provider<OrderCache> provideOrderCacheProvider;

    /**
     * Set once in initialize and only read afterwards by inject.
     */
    private MembersInjector<MakeOrderData> makeOrderDataMembersInjector;

    static {
        ReportUtil.addClassCallTime(576723203);
        ReportUtil.addClassCallTime(-216699987);
    }

    /**
     * Only Builder.build calls this, and only after it has rejected a missing module. The assert
     * runs only when assertions are enabled.
     */
    private DaggerMakeOrderData_DaggerComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Builder) ipChange.ipc$dispatch("builder.()Lme/ele/booking/ui/checkout/dynamic/model/makeorder/DaggerMakeOrderData_DaggerComponent$Builder;", new Object[0]);
        }
        return new Builder();
    }

    private void initialize(final Builder builder) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initialize.(Lme/ele/booking/ui/checkout/dynamic/model/makeorder/DaggerMakeOrderData_DaggerComponent$Builder;)V", new Object[]{this, builder});
            return;
        }
    
        // The factory must exist before the injector is created, because the injector receives it
        // as its only source of OrderCache values.
        this.provideOrderCacheProvider = MakeOrderData_DaggerModule_ProvideOrderCacheFactory.create(builder.makeOrderData_DaggerModule);
    
        this.makeOrderDataMembersInjector =
                MakeOrderData_MembersInjector.create(provideOrderCacheProvider);
    }

    @Override
    public void inject(MakeOrderData makeOrderData) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("inject.(Lme/ele/booking/ui/checkout/dynamic/model/makeorder/MakeOrderData;)V", new Object[]{this, makeOrderData});
            return;
        }
        // Each call pulls a value from the provider, so injecting two objects asks the module
        // twice.
        makeOrderDataMembersInjector.injectMembers(makeOrderData);
    }
    public static final class Builder {
        /**
         * This hook belongs to Builder alone, so a hook installed on the outer class does not
         * reroute the Builder's methods.
         */
        public static transient volatile IpChange $ipChange;

        /**
         * Stays null until the setter is called, and build refuses to go on while it is null.
         */
        private MakeOrderData_DaggerModule makeOrderData_DaggerModule;

        static {
            ReportUtil.addClassCallTime(984300762);
        }
    
        private Builder() {
        }
    
        public MakeOrderData_DaggerComponent build() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return (MakeOrderData_DaggerComponent) ipChange.ipc$dispatch("build.()Lme/ele/booking/ui/checkout/dynamic/model/makeorder/MakeOrderData_DaggerComponent;", new Object[]{this});
            }
            if (makeOrderData_DaggerModule == null) {
                throw new IllegalStateException("makeOrderData_DaggerModule must be set");
            }
            return new DaggerMakeOrderData_DaggerComponent(this);

        }
    
        /**
         * Rejects null at once rather than waiting for build. It stores the module, with a second
         * call replacing the first, and returns this so calls can be chained.
         */
        public Builder makeOrderData_DaggerModule(
                MakeOrderData_DaggerModule makeOrderData_DaggerModule) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return (Builder) ipChange.ipc$dispatch("makeOrderData_DaggerModule.(Lme/ele/booking/ui/checkout/dynamic/model/makeorder/MakeOrderData_DaggerModule;)Lme/ele/booking/ui/checkout/dynamic/model/makeorder/DaggerMakeOrderData_DaggerComponent$Builder;", new Object[]{this, makeOrderData_DaggerModule});
            }
            if (makeOrderData_DaggerModule == null) {
                throw new NullPointerException("makeOrderData_DaggerModule");
            }
            this.makeOrderData_DaggerModule = makeOrderData_DaggerModule;
            return this;
        }
    
    }
}
